package com.fenriro.sdk.veui.ui

import android.view.Gravity

internal enum class TextOnVideoAlignment(
    val value: Int,
    val index: Int,
    /**
     * ConstraintSet keep value in range 0..1 thus we can use it
     * like aligment attribute value followed by [ConstraintLayout.LayoutParams.horizontalBias]
     */
    val constraintBias: Float
) {

    /**
     * index must equal the declaration position, because next() looks entries up by index.
     */
    CENTER(Gravity.CENTER, 0, 0.5F),
    START(Gravity.START, 1, 0F),
    END(Gravity.END, 2, 1F);

    /**
     * Cycles CENTER -> START -> END -> CENTER.
     */
    fun next(): TextOnVideoAlignment {
        return values()[(index + 1) % values().size]
    }

    companion object
}
