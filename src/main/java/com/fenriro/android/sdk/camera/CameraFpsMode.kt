/*
 * Two camera frame-rate modes, with FIXED returned as the default.
 */
package com.fenriro.android.sdk.camera

enum class CameraFpsMode {
    FIXED,

    ADAPTIVE;

    companion object {
        /**
         * Lets Java call CameraFpsMode.getDefault() without going through Companion.
         */
        @JvmStatic
        fun getDefault() = FIXED
    }
}
