// Stand-in for the mobile ads SDK's task that makes an ad loader builder for an ad unit.
package c.f.b.b.e.a;

import android.content.Context;

public class qj2 {
    public final hj2 factory;
    public final Context context;
    public final String adUnitId;
    public final cb adapterCreator;

    public qj2(hj2 factory, Context context, String adUnitId, cb adapterCreator) {
        this.factory = factory;
        this.context = context;
        this.adUnitId = adUnitId;
        this.adapterCreator = adapterCreator;
    }

    public ck2 b(Context context, boolean remote) {
        return new ck2();
    }
}
