// Stand-in for the data spec of the ExoPlayer library (obfuscated c.f.b.a.p0.i): which file to read.
package c.f.b.a.p0;

import android.net.Uri;

public class i {

    public final Uri uri;

    public i(Uri uri, long absoluteStreamPosition, long position, long length, String key, int flags) {
        this.uri = uri;
    }
}
