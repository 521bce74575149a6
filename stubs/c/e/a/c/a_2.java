// Stand-in for the renderer of the GPU video library's player view (obfuscated, held in c_2.b): it
// only keeps the player it would draw from. Nothing is drawn.
package c.e.a.c;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class a_2 {

    /** Player whose frames would be drawn. */
    public SimpleExoPlayer s;
}
