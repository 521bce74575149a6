// Stand-in for com.google.android.exoplayer2.source.ExtractorMediaSource of the ExoPlayer library:
// names the file that the stand-in player (SimpleExoPlayer) plays.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ExtractorMediaSource {

    public final Uri uri;
    public final DefaultDataSourceFactory dataSourceFactory;

    /**
     * Only uri and dataSourceFactory are kept, and the other arguments are ignored here, whereas
     * the library's source loads with them.
     */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, int minLoadableRetryCount,
                                String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }
}
