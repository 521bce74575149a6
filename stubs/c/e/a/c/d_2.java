// Stand-in for the player scale type enum of the GPU video library (obfuscated c.e.a.c.d).
package c.e.a.c;

public enum d_2 {
    RESIZE_FIT_HEIGHT
}
