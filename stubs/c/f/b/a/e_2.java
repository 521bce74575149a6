// Stand-in for the load control of the ExoPlayer library (obfuscated c.f.b.a.e): the stand-in
// player (c0) leaves buffering to android.media.MediaPlayer, so there is nothing to configure.
package c.f.b.a;

public class e_2 {
}
