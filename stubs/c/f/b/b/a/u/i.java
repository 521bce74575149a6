// Stand-in for the mobile ads SDK's native ad; the stand-in loader never produces one.
package c.f.b.b.a.u;

public abstract class i {
    /** Receives a loaded native ad. */
    public interface a_2 {
        void c(i ad);
    }
}
