/*
 * Measures the outline bounds of text in one typeface, reusing a single lazily built anti-aliased
 * paint and path across calls. Each call to measure sets the size and alignment on the shared
 * paint, converts the text to a glyph path at the origin and writes the path's bounds into a
 * MultiRect. The lazy values use no locking and every call changes the shared paint and path, so
 * concurrent calls on one holder would interfere.
 */
package textmeasure

import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.text.TextPaint
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset

/**
 * This class is a wrapper class for font.
 * It holds default Configuration for every font
 */
class TypefaceHolder(font: Typeface) {

	constructor(font: FontAsset) : this(font.typeface)

	val typeface = font

	private val paintHolder = lazy(LazyThreadSafetyMode.NONE) {
		TextPaint().apply {
			typeface = this@TypefaceHolder.typeface
			isAntiAlias = true
			isFilterBitmap = true
			textAlign = Paint.Align.LEFT
		}
	}

	private val pathHolder = lazy(LazyThreadSafetyMode.NONE) {
		Path()
	}

	fun measure(text: String, textSize: Float, alignment: Paint.Align = Paint.Align.LEFT): MultiRect {
		val rectOut = MultiRect.obtain()
		val paint = paintHolder.value
		paint.textSize = textSize
		paint.textAlign = alignment
		val path = pathHolder.value

		// The origin is the start of the baseline, so glyph parts above the baseline give a
		// negative top bound.
		paint.getTextPath(text, 0, text.length, 0f, 0f, path)
		path.computeBounds(rectOut, true)

		return rectOut
	}
}
