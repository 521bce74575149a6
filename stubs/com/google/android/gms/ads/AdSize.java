// Stand-in for the mobile ads SDK's banner size: holds the requested width in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /** An adaptive banner size for the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Only the width is kept here, whereas the SDK also works out the banner's height for that
        // width.
        return new AdSize(width);
    }
}
