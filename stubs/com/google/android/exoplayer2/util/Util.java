// Stand-in for com.google.android.exoplayer2.util.Util of the ExoPlayer library.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public class Util {

    /** User agent: the app's name, the given one and the Android release. */
    public static String getUserAgent(Context context, String applicationName) {
        // The library's user agent is built in another form, with the app's version name and
        // ExoPlayer's own version, and without the package name.
        return applicationName + " (" + context.getPackageName() + "; Android " + Build.VERSION.RELEASE + ")";
    }
}
