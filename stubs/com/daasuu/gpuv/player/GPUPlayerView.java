// Stand-in for com.daasuu.gpuv.player.GPUPlayerView of the GPUVideo-android library, a GL surface
// that draws the player's frames through a filter. Rendering is not rebuilt: this view draws nothing
// and keeps the player, scale type and filter it is given.
package com.daasuu.gpuv.player;

import android.content.Context;
import android.view.View;

import com.daasuu.gpuv.egl.filter.GlFilter;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;

/**
 * This extends a plain View, whereas the library's GPUPlayerView is a GLSurfaceView, so no GL
 * context or render thread exists here.
 */
public class GPUPlayerView extends View implements VideoListener {

    public SimpleExoPlayer player;
    public final GPUPlayerRenderer renderer = new GPUPlayerRenderer();
    public PlayerScaleType scaleType;
    public GlFilter filter;

    public GPUPlayerView(Context context) {
        super(context);
    }

    public void setPlayerScaleType(PlayerScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setGlFilter(GlFilter filter) {
        this.filter = filter;
    }

    /** Would stop the render thread; nothing renders here. */
    public void onPause() {
    }

    /** Would restart the render thread; nothing renders here. */
    public void onResume() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The frames are not drawn, so the size is not used.
    }
}
