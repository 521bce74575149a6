// Stand-in for com.daasuu.gpuv.composer.FillMode of the GPUVideo-android library. The stand-in
// composer keeps the source's frame size, so the mode changes nothing.
package com.daasuu.gpuv.composer;

/**
 * Only PRESERVE_ASPECT_CROP is defined in this stub, while the library's FillMode also has
 * PRESERVE_ASPECT_FIT and CUSTOM.
 */
public enum FillMode {
    PRESERVE_ASPECT_CROP
}
