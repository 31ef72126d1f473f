package ui.stage

import android.graphics.Canvas

/**
 * Implemented by layers that draw an overlay on the view canvas above the GL preview.
 */
interface UiDrawable {
    /**
     * Will be called to draw to the ui canvas.
     * @param canvas the canvas to draw to
     */
    fun onDrawUI(canvas: Canvas)

    /**
     * If true onDrawUI is getting called.
     */
    val willDrawUi: Boolean
}
