// Stand-in for the mobile ads SDK's process-wide helper that is set up once at start.
package c.f.b.b.e.a;

import android.content.Context;

public class wa {
    public static wa b;

    public void a(Context context, String appId) {
    }
}
