// Stand-in for the mobile ads SDK's settings client: accepts every call and does nothing.
package c.f.b.b.e.a;

import android.os.RemoteException;

import c.f.b.b.c.b_2;

import com.google.android.gms.internal.ads.zzaae;

public class yk2 {
    public void o5(cb adapterCreator) throws RemoteException {
    }

    public void initialize() throws RemoteException {
    }

    public void L7(String appId, b_2<?> listener) throws RemoteException {
    }

    public void y1(zzaae configuration) throws RemoteException {
    }
}
