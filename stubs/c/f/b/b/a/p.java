// Stand-in for the mobile ads SDK's request configuration; -1 means a value is not set.
package c.f.b.b.a;

public class p {
    public int a = -1;
    public int b = -1;
}
