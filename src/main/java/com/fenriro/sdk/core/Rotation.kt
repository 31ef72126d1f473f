/*
 * Models quarter-turn rotations with their angles in degrees.
 */
package com.fenriro.sdk.core

import androidx.annotation.Keep

@Keep
enum class Rotation(val angle: Int) {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    val isRotated: Boolean
        get() {
            return this != ROTATION_0
        }

    /**
     * Each call advances one 90-degree step and wraps ROTATION_270 back to ROTATION_0, so four
     * calls return the start.
     */
    fun rotate(): Rotation =
        when (this) {
            ROTATION_0 -> ROTATION_90
            ROTATION_90 -> ROTATION_180
            ROTATION_180 -> ROTATION_270
            ROTATION_270 -> ROTATION_0
        }

    companion object {
        /**
         * A Float equal to the angle gap between consecutive entries.
         */
        const val ROTATION_STEP = 90f
    }
}
