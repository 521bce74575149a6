// Stand-in for com.daasuu.gpuv.player.GPUPlayerRenderer of the GPUVideo-android library, held by
// GPUPlayerView: it only keeps the player it would draw from. Nothing is drawn.
package com.daasuu.gpuv.player;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class GPUPlayerRenderer {

    /** Player whose frames would be drawn. */
    public SimpleExoPlayer simpleExoPlayer;
}
