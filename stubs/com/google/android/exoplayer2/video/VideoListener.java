// Stand-in for com.google.android.exoplayer2.video.VideoListener of the ExoPlayer library: told the
// size of the video once the stand-in player (SimpleExoPlayer) knows it.
package com.google.android.exoplayer2.video;

public interface VideoListener {

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
