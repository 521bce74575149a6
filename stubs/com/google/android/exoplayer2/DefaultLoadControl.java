// Stand-in for com.google.android.exoplayer2.DefaultLoadControl of the ExoPlayer library: the stand-in
// player (SimpleExoPlayer) leaves buffering to android.media.MediaPlayer, so there is nothing to configure.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
