// Stand-in for com.google.android.exoplayer2.DefaultRenderersFactory of the ExoPlayer library: the
// stand-in player (SimpleExoPlayer) renders through android.media.MediaPlayer, so there is nothing to configure.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
