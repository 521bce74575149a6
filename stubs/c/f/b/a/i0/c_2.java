// Stand-in for the extractors factory of the ExoPlayer library (obfuscated c.f.b.a.i0.c): the
// stand-in player (c.f.b.a.c0) leaves demuxing to android.media.MediaPlayer.
package c.f.b.a.i0;

public class c_2 {
}
