// Stand-in for the editor SDK's a_2 (absent from the first commit), written from its callers in this tree.
package ly.img.android.pesdk.backend.smart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import kotlin.math.ceil

/**
 * A smart sticker showing one line of generated text (a date, a weekday, a time) in [textColor],
 * set in [font], outlined in [outlineColor] and laid on a rounded box in [boxColor]; a transparent
 * outline or box colour leaves that part out.
 */
abstract class a_2(
    context: Context,
    val textColor: Int,
    val font: SmartSticker.Font,
    val outlineColor: Int,
    val boxColor: Int
) : SmartSticker(context) {

    /** Makes the text to show; called once, on first use of [text]. */
    abstract fun generateText(): String

    val text: String by lazy { generateText() }

    /** Text size in sticker pixels. */
    open fun c(): Float = DEFAULT_TEXT_SIZE

    /** Room kept free under the text, for what a subclass draws there. */
    open fun d(): Float = 0f

    /** Space between the text and the sticker's edges; also the corner radius of the box. */
    open val padding: Float
        get() = DEFAULT_PADDING

    /** Paint settings all text of the sticker starts from; copy it to change size or colour. */
    val sharedTextPaint: TextPaint = TextPaint().apply {
        isAntiAlias = true
        isFilterBitmap = true
        textAlign = Paint.Align.LEFT
    }

    /** The typeface holder of [font], to measure text with. */
    val drawableFont by lazy { getDrawableFont(font) }

    /** The paint the text is filled with: [font] at size [c] in [textColor]. */
    val v: Lazy<TextPaint> = lazy {
        TextPaint(sharedTextPaint).apply {
            typeface = drawableFont.typeface
            textSize = c()
            color = textColor
        }
    }

    /** Corner radius of the box; the box follows the padding by default. */
    open fun b(): Float = padding

    /** Draws the box ([boxColor], corners rounded by [b]) over the whole sticker; nothing when transparent. */
    open fun a(canvas: Canvas) {
        if (Color.alpha(boxColor) == 0) return
        val boxPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = boxColor
        }
        canvas.drawRoundRect(0f, 0f, size.width.toFloat(), size.height.toFloat(), b(), b(), boxPaint)
    }

    private val textBounds: MultiRect by lazy { drawableFont.measure(text, c()) }

    /** The text's bounds with [padding] on every side and [d] more below. */
    override fun calculateSize(): ImageSize = ImageSize(
        ceil(textBounds.width() + 2 * padding).toInt().coerceAtLeast(1),
        ceil(textBounds.height() + 2 * padding + d()).toInt().coerceAtLeast(1)
    )

    /** Draws the box ([a]), then the text [padding] in from the top left corner, outlined first. */
    override fun draw(canvas: Canvas) {
        a(canvas)
        val x = padding - textBounds.left
        val y = padding - textBounds.top
        if (Color.alpha(outlineColor) != 0) {
            val outlinePaint = TextPaint(v.value).apply {
                style = Paint.Style.STROKE
                strokeJoin = Paint.Join.ROUND
                strokeWidth = c() * OUTLINE_WIDTH_RATIO
                color = outlineColor
            }
            canvas.drawText(text, x, y, outlinePaint)
        }
        canvas.drawText(text, x, y, v.value)
    }

    private companion object {
        const val DEFAULT_TEXT_SIZE = 200f
        const val DEFAULT_PADDING = 50f
        /** Outline width as a share of the text size. */
        const val OUTLINE_WIDTH_RATIO = 0.1f
    }
}
