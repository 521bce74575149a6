// Stand-in for the mobile ads SDK's checks and logging helper.
package c.f.b.a.q0;

import android.util.Log;

public class a_2 {
    private static final String TAG = "Ads";

    /** Throws NullPointerException with the message when obj is null. */
    public static <T> T k(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public static void w2(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void z2(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void K2(String message) {
        Log.i(TAG, message);
    }
}
