// Stand-in for com.google.android.exoplayer2.upstream.DataSpec of the ExoPlayer library: which file
// to read.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public class DataSpec {

    public final Uri uri;

    /**
     * Only uri is kept here, whereas the library's DataSpec stores every argument.
     */
    public DataSpec(Uri uri, long absoluteStreamPosition, long position, long length, String key, int flags) {
        this.uri = uri;
    }
}
