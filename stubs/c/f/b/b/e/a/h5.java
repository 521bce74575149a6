// Stand-in for the mobile ads SDK's native ad listener adapter: wraps the app's listener.
package c.f.b.b.e.a;

import c.f.b.b.a.u.i;

public class h5 {
    public final i.a_2 listener;

    public h5(i.a_2 listener) {
        this.listener = listener;
    }
}
