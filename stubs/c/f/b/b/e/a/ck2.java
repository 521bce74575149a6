// Stand-in for the mobile ads SDK's ad loader builder.
package c.f.b.b.e.a;

import android.os.RemoteException;

public class ck2 {
    public h5 nativeAdListener;

    public void e2(h5 listener) throws RemoteException {
        nativeAdListener = listener;
    }

    /** Builds the loader; here the builder itself backs it. */
    public ck2 m3() throws RemoteException {
        return this;
    }
}
