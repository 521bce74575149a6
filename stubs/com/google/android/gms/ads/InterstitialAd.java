// Stand-in for the mobile ads SDK's interstitial ad: it is never loaded and never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public final Context context;
    public String adUnitId;
    public AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** Whether an ad is loaded and can be shown: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing is requested. */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Shows nothing, as no ad is ever loaded. */
    public void show() {
    }
}
