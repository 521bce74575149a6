// Stand-in for the mobile ads SDK's client holder: the client factory and the flag values.
package c.f.b.b.e.a;

public class uj2 {
    public static final uj2 j = new uj2();

    public final hj2 b = new hj2();
    public final Flags f = new Flags();

    /** Gives each flag its value. */
    public static class Flags {
        public <T> T a(m<T> flag) {
            return flag.a;
        }
    }
}
