// Stand-in for the editor SDK's text smart sticker (absent from the first commit), written from its callers in this tree.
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
abstract class SmartTextSticker(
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
    open fun fontSize(): Float = DEFAULT_TEXT_SIZE

    /** Room kept free under the text, for what a subclass draws there. */
    open fun bottomSpace(): Float = 0f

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

    /** The paint the text is filled with: [font] at size [fontSize] in [textColor]. */
    val textPaint: Lazy<TextPaint> = lazy {
        TextPaint(sharedTextPaint).apply {
            typeface = drawableFont.typeface
            textSize = fontSize()
            color = textColor
        }
    }

    /** Corner radius of the box; the box follows the padding by default. */
    open fun boxCornerRadius(): Float = padding

    /** Draws the box ([boxColor], corners rounded by [boxCornerRadius]) over the whole sticker; nothing when transparent. */
    open fun drawBox(canvas: Canvas) {
        if (Color.alpha(boxColor) == 0) return
        val boxPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = boxColor
        }
        canvas.drawRoundRect(0f, 0f, size.width.toFloat(), size.height.toFloat(), boxCornerRadius(), boxCornerRadius(), boxPaint)
    }

    private val textBounds: MultiRect by lazy { drawableFont.measure(text, fontSize()) }

    /** The text's bounds with [padding] on every side and [bottomSpace] more below. */
    override fun calculateSize(): ImageSize = ImageSize(
        ceil(textBounds.width() + 2 * padding).toInt().coerceAtLeast(1),
        ceil(textBounds.height() + 2 * padding + bottomSpace()).toInt().coerceAtLeast(1)
    )

    /** Draws the box ([drawBox]), then the text [padding] in from the top left corner, outlined first. */
    override fun draw(canvas: Canvas) {
        drawBox(canvas)
        val x = padding - textBounds.left
        val y = padding - textBounds.top
        if (Color.alpha(outlineColor) != 0) {
            val outlinePaint = TextPaint(textPaint.value).apply {
                style = Paint.Style.STROKE
                strokeJoin = Paint.Join.ROUND
                strokeWidth = fontSize() * OUTLINE_WIDTH_RATIO
                color = outlineColor
            }
            canvas.drawText(text, x, y, outlinePaint)
        }
        canvas.drawText(text, x, y, textPaint.value)
    }

    private companion object {
        const val DEFAULT_TEXT_SIZE = 200f
        const val DEFAULT_PADDING = 50f
        /** Outline width as a share of the text size. */
        const val OUTLINE_WIDTH_RATIO = 0.1f
    }
}
