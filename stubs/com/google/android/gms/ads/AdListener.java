// Stand-in for the mobile ads SDK's ad listener; the stand-in ads never call it.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad was loaded. */
    public void onAdLoaded() {
    }

    /** The ad failed to load. */
    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** The ad was opened. */
    public void onAdOpened() {
    }

    /** The ad was closed. */
    public void onAdClosed() {
    }
}
