// Stand-in for com.daasuu.gpuv.egl.filter.GlFilterGroup of the GPUVideo-android library: filters
// applied one after the other. Not drawn.
package com.daasuu.gpuv.egl.filter;

import java.util.Arrays;
import java.util.List;

public class GlFilterGroup extends GlFilter {

    public final List<GlFilter> filters;

    public GlFilterGroup(GlFilter... filters) {
        super("group");
        this.filters = Arrays.asList(filters);
    }
}
