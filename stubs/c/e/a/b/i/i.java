// Stand-in for the base GL filter of the GPU video library (obfuscated c.e.a.b.i.i). Filters are a
// renderer's job and are not drawn here: a filter is a plain object that names what it is.
package c.e.a.b.i;

public class i {

    public final String name;

    public i() {
        this.name = getClass().getSimpleName();
    }

    public i(String name) {
        this.name = name;
    }
}
