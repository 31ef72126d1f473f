/*
 * Pairs each core Speed with its display string resource.
 */
package com.fenriro.sdk.cameraui.ui

import androidx.annotation.StringRes
import com.fenriro.sdk.core.ui.Speed
import us.calrivo.R

enum class CameraSpeed(val speed: Speed, @StringRes val textRes: Int) {
    X05(Speed.X05, R.string.speed_0_5),
    X1(Speed.X1, R.string.speed_1),
    X2(Speed.X2, R.string.speed_2),
    X3(Speed.X3, R.string.speed_3),
    ;

    companion object {
        /**
         * Returns the entry that wraps the given speed, or X1 when no entry matches.
         */
        fun findBySpeed(speed: Speed) = values().find { it.speed == speed } ?: X1
    }
}
