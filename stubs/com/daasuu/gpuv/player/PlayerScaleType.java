// Stand-in for com.daasuu.gpuv.player.PlayerScaleType of the GPUVideo-android library.
package com.daasuu.gpuv.player;

public enum PlayerScaleType {
    /**
     * Only RESIZE_FIT_HEIGHT is defined in this stub, while the library also has RESIZE_FIT_WIDTH
     * and RESIZE_NONE.
     */
    RESIZE_FIT_HEIGHT
}
