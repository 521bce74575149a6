// Stand-in for the filter group of the GPU video library (obfuscated c.e.a.b.i.j): filters applied
// one after the other. Not drawn.
package c.e.a.b.i;

import java.util.Arrays;
import java.util.List;

public class j extends i {

    public final List<i> filters;

    public j(i... filters) {
        super("group");
        this.filters = Arrays.asList(filters);
    }
}
