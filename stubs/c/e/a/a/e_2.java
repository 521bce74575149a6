// Stand-in for the fill-mode enum of the GPU video composer library (obfuscated c.e.a.a.e). The
// stand-in composer keeps the source's frame size, so the mode changes nothing.
package c.e.a.a;

public enum e_2 {
    PRESERVE_ASPECT_CROP
}
