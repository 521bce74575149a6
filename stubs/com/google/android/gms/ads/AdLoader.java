// Stand-in for the mobile ads SDK's native ad loader: loads nothing.
package com.google.android.gms.ads;

import android.content.Context;

import c.f.b.b.e.a.ck2;

public class AdLoader {
    public final Context context;
    public final ck2 loader;

    public AdLoader(Context context, ck2 loader) {
        this.context = context;
        this.loader = loader;
    }

    /** Nothing is requested, so no ad ever reaches the builder's listener. */
    public void loadAd(AdRequest request) {
    }
}
