// Stand-in for the mobile ads SDK's native ad loader: loads nothing.
package c.f.b.b.a;

import android.content.Context;

import c.f.b.b.e.a.ck2;

import com.google.android.gms.ads.AdRequest;

public class d_2 {
    public final Context context;
    public final ck2 loader;

    public d_2(Context context, ck2 loader) {
        this.context = context;
        this.loader = loader;
    }

    /** Nothing is requested, so no ad ever reaches the builder's listener. */
    public void a(AdRequest request) {
    }
}
