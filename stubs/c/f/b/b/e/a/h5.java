// Stand-in for the mobile ads SDK's native ad listener adapter: wraps the app's listener.
package c.f.b.b.e.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class h5 {
    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    public h5(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }
}
