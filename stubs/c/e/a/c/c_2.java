// Stand-in for the GL player view of the GPU video library (obfuscated c.e.a.c.c), a GL surface that
// draws the player's frames through a filter. Rendering is not rebuilt: this view draws nothing and
// keeps the player, scale type and filter it is given.
package c.e.a.c;

import android.content.Context;
import android.view.View;

import c.e.a.b.i.i;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;

public class c_2 extends View implements VideoListener {

    /** Player. */
    public SimpleExoPlayer c_4;
    /** Renderer. */
    public final a_2 b = new a_2();
    public d_2 scaleType;
    public i filter;

    public c_2(Context context) {
        super(context);
    }

    public void setPlayerScaleType(d_2 scaleType) {
        this.scaleType = scaleType;
    }

    public void setGlFilter(i filter) {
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
