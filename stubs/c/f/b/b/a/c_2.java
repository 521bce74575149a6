// Stand-in for the mobile ads SDK's ad listener; the stand-in ads never call it.
package c.f.b.b.a;

public abstract class c_2 {
    /** The ad was loaded. */
    public void C() {
    }

    /** The ad failed to load. */
    public void w(m error) {
    }

    /** The ad was opened. */
    public void J() {
    }

    /** The ad was closed. */
    public void n() {
    }
}
