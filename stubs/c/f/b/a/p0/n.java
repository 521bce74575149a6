// Stand-in for the default data source factory of the ExoPlayer library (obfuscated c.f.b.a.p0.n):
// carries the Context the stand-in player (c.f.b.a.c0) opens the file with.
package c.f.b.a.p0;

import android.content.Context;

public class n {

    public final Context context;

    public n(Context context, String userAgent, l listener) {
        this.context = context;
    }
}
