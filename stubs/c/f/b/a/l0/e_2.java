// Stand-in for the extractor media source of the ExoPlayer library (obfuscated c.f.b.a.l0.e): names
// the file that the stand-in player (c.f.b.a.c0) plays.
package c.f.b.a.l0;

import android.net.Uri;

import c.f.b.a.i0.c_2;
import c.f.b.a.p0.n;

public class e_2 {

    public final Uri uri;
    public final n dataSourceFactory;

    public e_2(Uri uri, n dataSourceFactory, c_2 extractorsFactory, int minLoadableRetryCount, String customCacheKey,
               int continueLoadingCheckIntervalBytes, Object tag) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }
}
