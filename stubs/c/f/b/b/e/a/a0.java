// Stand-in for the mobile ads SDK's flag registry: one flag, whether initialization is available.
package c.f.b.b.e.a;

import android.content.Context;

public class a0 {
    public static final m<Boolean> G2 = new m<>(true);

    /** Reads no flags from anywhere: the defaults stay. */
    public static void a(Context context) {
    }
}
