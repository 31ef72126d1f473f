package com.fenriro.sdk.ve.effects

/**
 * Watermark alignment. Like left-aligned top, center and other.
 */
enum class WatermarkAlignment {
    /**
     * The order of these constants defines their ordinals, so reordering them changes any stored
     * ordinal.
     */
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, CENTER
}
