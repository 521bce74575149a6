// Stand-in for the mobile ads SDK's client factory, from which ad loader builders are made.
package c.f.b.b.e.a;

public class hj2 {
}
