package block

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import app.obvilix.ObviLixElement
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import style.BlockAttributes
import textline.LayoutedTextLine
import textmeasure.TextLine
import kotlin.math.max

/**
 * A row of a text design that lays its words out as text pieces ([elements]) inside its [frame],
 * keeping [insets] free on each side, and is at least [minLayoutHeight] high. The text is drawn in
 * the background layer, so an image drawn in the top layer can cut it out.
 */
open class LayoutBlock(
    words: TextLine,
    val minLayoutHeight: Float,
    attributes: BlockAttributes
) : LayoutedTextLine(words, attributes) {

    /** Free space inside [frame] on each side, in the block's units. */
    val insets: MultiRect = MultiRect.obtainPermanent()

    private val frameRect: MultiRect = MultiRect.obtainPermanent()

    /** The block's rectangle, from 0,0 to its [size]. */
    val frame: MultiRect
        get() = frameRect.apply { set(0f, 0f, size.width, size.height) }

    private var laidOut: ArrayList<ObviLixElement>? = null

    /** The laid-out text pieces; [createLayout] runs on first use. */
    val elements: List<ObviLixElement>
        get() = laidOut ?: createLayout().also { laidOut = it }

    /** Drops the layout, so the next use of [elements] lays the block out again. */
    fun invalidateLayout() {
        laidOut = null
    }

    /** One piece holding all words, placed in the content frame; the block grows to [minLayoutHeight]. */
    open fun createLayout(): ArrayList<ObviLixElement> {
        size.height = max(size.height, minLayoutHeight)
        return arrayListOf(ObviLixElement(words.joinToString(" "), getContentFrame(), attributes.font))
    }

    /** A new rect (the caller recycles it) with the area the pieces are placed in: the whole frame. */
    open fun getContentFrame(): MultiRect = MultiRect.obtainCopy(frame)

    /** A new rect (the caller recycles it) that the text of [element] is fitted into. */
    open fun getTextFrame(element: ObviLixElement): MultiRect = MultiRect.obtainCopy(element.frame)

    /**
     * Draws every piece in its font and the block color, scaled so the text fills the width of its
     * text frame (times the piece's scale), starting at the frame's top left.
     */
    open fun drawLines(canvas: Canvas) {
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = attributes.color
            textAlign = Paint.Align.LEFT
            textSize = MEASURE_TEXT_SIZE
        }
        val bounds = Rect()
        for (element in elements) {
            val text = element.text
            if (text.isEmpty()) continue
            paint.typeface = element.font.typeface
            paint.getTextBounds(text, 0, text.length, bounds)
            if (bounds.width() <= 0) continue
            val frame = getTextFrame(element)
            val scale = frame.width() / bounds.width() * element.scale
            canvas.save()
            canvas.translate(frame.left, frame.top)
            canvas.scale(scale, scale)
            canvas.drawText(text, -bounds.left.toFloat(), -bounds.top.toFloat(), paint)
            canvas.restore()
            frame.recycle()
        }
    }

    /** A plain block has no image layer under its text. */
    override fun drawImage(canvas: Canvas) = Unit

    /** A plain block has no image layer over its text either: the text is drawn as the background. */
    override fun draw(canvas: Canvas) = Unit

    /** The text is the block's background layer. */
    override fun drawBackground(canvas: Canvas) {
        drawLines(canvas)
    }

    private companion object {
        /** Text is measured and drawn at this size, then scaled onto its frame. */
        const val MEASURE_TEXT_SIZE = 1000f
    }
}
