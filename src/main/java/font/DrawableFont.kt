package font

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import app.pool.RectPool
import ly.img.android.pesdk.backend.model.chunk.MultiRect

/**
 * A typeface for drawing text on a canvas: [textPaint] draws it, [obtainTextBounds] measures it
 * at a size.
 */
class DrawableFont(val typeface: Typeface) {

    val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).also { it.typeface = typeface }

    /**
     * The bounds of [text] drawn at [textSize] pixels with its baseline origin at 0,0 (so the top is
     * negative). Also sets the paint to that size, so text drawn afterwards matches the bounds.
     */
    fun obtainTextBounds(text: String, textSize: Float): MultiRect {
        // A paint copied over with Paint.set may have brought another typeface.
        textPaint.typeface = typeface
        textPaint.textSize = textSize
        val bounds = RectPool.obtainEmpty()
        try {
            textPaint.getTextBounds(text, 0, text.length, bounds)
            return MultiRect.obtain(bounds)
        } finally {
            RectPool.recycle(bounds)
        }
    }
}
