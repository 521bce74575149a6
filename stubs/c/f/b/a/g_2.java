// Stand-in for the renderers factory of the ExoPlayer library (obfuscated c.f.b.a.g): the stand-in
// player (c0) renders through android.media.MediaPlayer, so there is nothing to configure.
package c.f.b.a;

import android.content.Context;

public class g_2 {

    public g_2(Context context) {
    }
}
