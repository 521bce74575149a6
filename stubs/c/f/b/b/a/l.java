// Stand-in for the mobile ads SDK's interstitial ad: it is never loaded and never shows.
package c.f.b.b.a;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class l {
    public final Context context;
    public String adUnitId;
    public AdListener listener;

    public l(Context context) {
        this.context = context;
    }

    /** Whether an ad is loaded and can be shown: never. */
    public boolean a() {
        return false;
    }

    /** Nothing is requested. */
    public void b(AdRequest request) {
    }

    public void c(AdListener listener) {
        this.listener = listener;
    }

    public void d(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Shows nothing, as no ad is ever loaded. */
    public void f() {
    }
}
