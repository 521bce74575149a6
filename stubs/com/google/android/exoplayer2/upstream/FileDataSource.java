// Stand-in for com.google.android.exoplayer2.upstream.FileDataSource of the ExoPlayer library:
// opening it checks that the data spec's file can be read and keeps its Uri for getUri().
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileDataSource {

    /** The file could not be opened. */
    public static class FileDataSourceException extends IOException {
        public FileDataSourceException(String message) {
            super(message);
        }
    }

    private Uri uri;

    /** Opens the data spec's file. */
    public void open(DataSpec dataSpec) throws FileDataSourceException {
        // This returns nothing and opens no stream, whereas the library's open returns the number
        // of bytes that can be read.
        String path = dataSpec.uri.getPath();
        if (path == null || !new File(path).canRead()) {
            throw new FileDataSourceException("cannot read " + dataSpec.uri);
        }
        this.uri = dataSpec.uri;
    }

    /** Uri of the opened file. */
    public Uri getUri() {
        return uri;
    }
}
