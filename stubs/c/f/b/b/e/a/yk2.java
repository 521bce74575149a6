// Stand-in for the mobile ads SDK's settings client: accepts every call and does nothing.
package c.f.b.b.e.a;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzaae;

public class yk2 {
    public void o5(cb adapterCreator) throws RemoteException {
    }

    public void initialize() throws RemoteException {
    }

    public void L7(String appId, ObjectWrapper<?> listener) throws RemoteException {
    }

    public void y1(zzaae configuration) throws RemoteException {
    }
}
