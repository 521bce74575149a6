// Stand-in for the mobile ads SDK's settings manager: one per process, with its lock and flags.
package c.f.b.b.e.a;

import android.content.Context;

import com.google.android.gms.ads.RequestConfiguration;

public class dm2 {
    private static dm2 instance;

    public final Object b = new Object();
    public boolean d;
    public boolean e;
    public final yk2 c_4 = new yk2();
    public final RequestConfiguration g = new RequestConfiguration();
    public gm2 h;

    public static synchronized dm2 c() {
        if (instance == null) {
            instance = new dm2();
        }
        return instance;
    }

    /** Makes no client: the stand-in client c_4 already exists. */
    public void b(Context context) {
    }

    /** The version string of the stand-in. */
    public String a() {
        return "0";
    }
}
