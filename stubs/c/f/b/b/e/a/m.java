// Stand-in for the mobile ads SDK's flag: a value of type T.
package c.f.b.b.e.a;

public class m<T> {
    public final T a;

    public m(T a) {
        this.a = a;
    }
}
