package com.fenriro.sdk.ve.data.aspect

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes

/**
 * Kept so the aspect ratio, text and icon resources stay reachable by their names after shrinking.
 */
@Keep
interface AspectSettings {
    /**
     * Aspect ratio value
     */
    val aspectRatio: Double
    /**
     * Text resource of the aspect
     */
    @get:StringRes
    val textRes: Int
    /**
     * Icon resource of the aspect
     */
    @get:DrawableRes
    val iconRes: Int
}
