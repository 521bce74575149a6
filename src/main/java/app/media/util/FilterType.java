/*
 * Enumerates the preview effects and turns any of them into a GL filter object labelled with the
 * constant's name.
 */
package app.media.util;

import android.content.Context;

import com.daasuu.gpuv.egl.filter.GlFilter;

/**
 * The preview's effects, in the order of VideoEffectActivity's thumbnails.
 */
public enum FilterType {
    /**
     * Constant order is the thumbnail order, so inserting or moving one shifts which effect each
     * thumbnail picks.
     */
    DEFAULT,
    BILATERAL_BLUR,
    BOX_BLUR,
    BRIGHTNESS,
    BULGE_DISTORTION,
    CGA_COLORSPACE,
    CONTRAST,
    CROSSHATCH,
    EXPOSURE,
    FILTER_GROUP,
    GAMMA,
    GAUSSIAN_FILTER,
    GRAY_SCALE,
    HALFTONE,
    HAZE,
    HIGHLIGHT_SHADOW,
    HUE,
    INVERT,
    LOOKUP_TABLE,
    LUMINANCE,
    LUMINANCE_THRESHOLD,
    MONOCHROME,
    PIXELATE,
    POSTERIZE,
    RGB,
    SATURATION,
    SEPIA,
    SHARP,
    SOLARIZE,
    SPHERE_REFRACTION,
    SWIRL,
    TONE_CURVE,
    TONE,
    VIBRANCE,
    VIGNETTE,
    WEAK_PIXEL,
    ZOOM_BLUR;

    /** A new GL filter object for the type, named after it. */
    public static GlFilter createGlFilter(FilterType type, Context context) {
        // context is not used; e.g. SEPIA yields new GlFilter("SEPIA").
        return new GlFilter(type.name());
    }
}
