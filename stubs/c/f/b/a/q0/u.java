// Stand-in for the util class of the ExoPlayer library (obfuscated c.f.b.a.q0.u).
package c.f.b.a.q0;

import android.content.Context;
import android.os.Build;

public class u {

    /** User agent: the app's name, the given one and the Android release. */
    public static String t(Context context, String applicationName) {
        return applicationName + " (" + context.getPackageName() + "; Android " + Build.VERSION.RELEASE + ")";
    }
}
