// Stand-in for com.google.android.exoplayer2.extractor.DefaultExtractorsFactory of the ExoPlayer
// library: the stand-in player (SimpleExoPlayer) leaves demuxing to android.media.MediaPlayer.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
