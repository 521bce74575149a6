// Stand-in for a GL filter of the GPU video library (obfuscated c.e.a.b.i.v), part of the preview's
// starting filter group. Not drawn.
package c.e.a.b.i;

public class v extends i {
}
