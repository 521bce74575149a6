// Stand-in for the mobile ads SDK's initialization listener; the stand-in client never calls it.
package c.f.b.b.e.a;

import android.content.Context;

public class fm2 {
    public final dm2 manager;
    public final Context context;

    public fm2(dm2 manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
}
