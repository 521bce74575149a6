// Stand-in for com.daasuu.gpuv.egl.filter.GlFilter of the GPUVideo-android library. Filters are a
// renderer's job and are not drawn here: a filter is a plain object that names what it is.
package com.daasuu.gpuv.egl.filter;

public class GlFilter {

    public final String name;

    public GlFilter() {
        this.name = getClass().getSimpleName();
    }

    /**
     * The library's two-string constructor takes vertex and fragment shader sources, but here the
     * single string is only kept as a name.
     */
    public GlFilter(String name) {
        this.name = name;
    }
}
