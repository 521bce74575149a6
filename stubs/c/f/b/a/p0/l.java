// Stand-in for the bandwidth meter of the ExoPlayer library (obfuscated c.f.b.a.p0.l): the stand-in
// player only reads local files, so nothing is measured.
package c.f.b.a.p0;

public class l {
}
