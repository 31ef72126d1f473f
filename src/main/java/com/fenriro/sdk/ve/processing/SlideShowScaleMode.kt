/*
 * Three slideshow scale modes, inside, balanced and outside, as plain enum constants.
 */
package com.fenriro.sdk.ve.processing

enum class SlideShowScaleMode {
    SCALE_INSIDE,

    SCALE_BALANCED,

    SCALE_OUTSIDE
}
