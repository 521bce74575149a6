// Stand-in for the file data source of the ExoPlayer library (obfuscated c.f.b.a.p0.q): opening it
// checks that the data spec's file can be read and keeps its Uri in c.
package c.f.b.a.p0;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class q {

    /** The file could not be opened. */
    public static class a_2 extends IOException {
        public a_2(String message) {
            super(message);
        }
    }

    /** Uri of the opened file. */
    public Uri c;

    /** Opens the data spec's file. */
    public void N(i dataSpec) throws a_2 {
        String path = dataSpec.uri.getPath();
        if (path == null || !new File(path).canRead()) {
            throw new a_2("cannot read " + dataSpec.uri);
        }
        this.c = dataSpec.uri;
    }
}
