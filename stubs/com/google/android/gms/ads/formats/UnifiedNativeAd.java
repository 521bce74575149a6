// Stand-in for the mobile ads SDK's native ad; the stand-in loader never produces one.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    /** Receives a loaded native ad. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
