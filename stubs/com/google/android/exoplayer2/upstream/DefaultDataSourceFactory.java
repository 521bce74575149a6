// Stand-in for com.google.android.exoplayer2.upstream.DefaultDataSourceFactory of the ExoPlayer
// library: carries the Context the stand-in player (SimpleExoPlayer) opens the file with.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    public final Context context;

    /**
     * userAgent and listener are ignored here, whereas the library passes them to the network
     * sources it creates.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
        this.context = context;
    }
}
