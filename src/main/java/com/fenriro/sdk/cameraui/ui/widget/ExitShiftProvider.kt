/*
 * Supplies the exit animation's shift distance in pixels, read from a dimension resource on each
 * call.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import us.calrivo.R

internal class ExitShiftProvider(private val context: Context) : () -> Float {
    override fun invoke(): Float {
        return context.resources.getDimensionPixelSize(R.dimen.exit_shift_animation).toFloat()
    }
}
