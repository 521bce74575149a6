// Stand-in for the mobile ads SDK's status used when initialization is unavailable.
package c.f.b.b.e.a;

public class gm2 {
    public final dm2 manager;

    public gm2(dm2 manager) {
        this.manager = manager;
    }
}
