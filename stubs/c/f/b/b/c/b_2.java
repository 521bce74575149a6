// Stand-in for the mobile ads SDK's object wrapper: holds one object.
package c.f.b.b.c;

public class b_2<T> {
    public final T a;

    public b_2(T a) {
        this.a = a;
    }
}
