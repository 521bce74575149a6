// Stand-in for com.daasuu.gpuv.egl.filter.GlMonochromeFilter of the GPUVideo-android library, part
// of the preview's starting filter group. Not drawn.
package com.daasuu.gpuv.egl.filter;

public class GlMonochromeFilter extends GlFilter {
}
