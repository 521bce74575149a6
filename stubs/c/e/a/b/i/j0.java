// Stand-in for a GL filter of the GPU video library (obfuscated c.e.a.b.i.j0), part of the preview's
// starting filter group. Not drawn.
package c.e.a.b.i;

public class j0 extends i {
}
