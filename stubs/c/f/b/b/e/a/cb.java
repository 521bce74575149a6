// Stand-in for the mobile ads SDK's mediation adapter creator: no adapters.
package c.f.b.b.e.a;

public class cb {
}
