/*
 * Fits one text element, built from the first word line, into the block's inset frame and draws it
 * scaled over the image inherited from ImageBlock. getTextFrame calls prepareTextDrawer, which
 * lays the text out at a fixed large size on the block's single drawer, picks a wrap width to
 * match the bounds' aspect ratio, and returns the scaled size. getTextFrame then places that size
 * by the centered flag or the alignment. createLayout sizes the block from the text frame, and
 * drawLines reads the same drawer state to scale the canvas and draw each laid-out line.
 */
package text.layout

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import app.pool.RectPool
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.model.constant.RectEdge
import app.obvilix.ObviLixElement
import style.BlockAttributes
import textmeasure.TypefaceHolder
import textmeasure.TextLine
import kotlin.math.max
import kotlin.math.min

internal class TextBlock(
  words: TextLine,
  scale: Float,
  attributes: BlockAttributes,
  imageSource: ImageSource?,
  insets: MultiRect,
  imageClip: Rect? = null,
  private val singleLine: Boolean = false,
  /** Share of the width the text takes; the rest is the gap around it. */
  var gap: Float = 0.95f,
  private val minScale: Float = 0f,
  private val centered: Boolean = false
) : ImageBlock(words, scale, attributes, imageSource, insets, imageClip) {

  /**
   * One drawer per block: prepareTextDrawer sets its text, paint and width, and drawLines reads
   * the lines and metrics left behind, which is why drawLines calls getTextFrame before drawing.
   */
  private val textDrawer by lazy(TextDrawerFactory.DEFAULT)

  private val baseline = 0f

  override fun createLayout(): ArrayList<ObviLixElement> {
    val contentFrame = getContentFrame()
    val obviLixElement = ObviLixElement(words[0], contentFrame, attributes.font)

    contentFrame.set(getTextFrame(obviLixElement))
    val contentRect = size
    // When the block is single-line or its height is not yet set (at most 1), the height comes
    // from the text frame plus the top and bottom insets; minScale then acts as a floor.
    if (singleLine || contentRect.height <= 1f) {
      contentRect.height = insets.top + contentFrame.height() + insets.bottom
    }
    contentRect.height = max(contentRect.height, minScale)

    return arrayListOf(obviLixElement)
  }

  override fun drawLines(canvas: Canvas) {
    val objects = elements
    for (ob in objects) {
      val frame = getTextFrame(ob)

      val mTextDrawer = textDrawer
      var width: Float
      var height: Float
      var line: IntArray
      var lineTextStart: Int
      var lineTextEnd: Int
      mTextDrawer.run {
        val maxRect = MultiRect.obtain()
        mTextDrawer.getTextInBounds(maxRect)

        // A uniform scale factor, not a width: the smaller of the two frame-to-text ratios, so the
        // text fits both ways; 200/1000 and 50/400 give 0.125.
        width = min(frame.width() / maxRect.width(), frame.height() / maxRect.height())

        canvas.save()
        canvas.translate(frame.left, frame.top)
        canvas.scale(width, width)

        canvas.translate(maxRect.left, maxRect.top)

        // this.width is the drawer's wrap width, so centered or right-aligned lines anchor at its
        // middle or right edge.
        val x = when (paint.textAlign) {
          Paint.Align.CENTER -> (this.width / 2).toFloat()
          Paint.Align.LEFT -> 0f
          Paint.Align.RIGHT -> this.width.toFloat()
          else -> throw RuntimeException("Paint has not Align align")
        }

        var y = 0f
        val fontMetrics = this.fontMetrics ?: this.paint.fontMetrics.also { this.fontMetrics = it }
        height = (fontMetrics.bottom - fontMetrics.top).toFloat()
        linesLoop@ for (i in lines.indices) {
          line = lines[i]
          lineTextStart = line[0]
          // A start of -1 marks the end of the used line slots.
          if (lineTextStart == -1) {
            break@linesLoop
          }
          lineTextEnd = min(line[1], text.length)
          // Drops one trailing space or control character so it is not drawn at the end of the
          // line.
          if (lineTextEnd > 1 && text[lineTextEnd - 1] <= ' ') {
            lineTextEnd--
          }

          if (i == 0) {
            val fontM = this.fontMetrics ?: this.paint.fontMetrics.also { this.fontMetrics = it }
            // Shifts the first baseline down by the font's top, a negative value, so the glyph
            // tops sit at y = 0.
            y -= fontM.top
          }

          if (lineTextEnd > lineTextStart) {
            canvas.drawText(text, lineTextStart, lineTextEnd, x, y, paint)
          }
          y += height
        }
        canvas.restore()

        maxRect.recycle()
      }
    }

  }

  override fun getTextFrame(element: ObviLixElement): MultiRect {
    // Horizontal insets only; its top is set below from the alignment.
    val textImageRectF = MultiRect.obtainCopy(frame).apply {
      left = left + insets.left
      right = right - insets.right
    }
    // Full inset bounds, handed to prepareTextDrawer, which recycles them.
    val textImageRectFComplete = MultiRect.obtainCopy(frame).apply {
      top = top + insets.top
      left = left + insets.left
      right = right - insets.right
      bottom = bottom - insets.bottom
    }

    textDrawer.run {
      val values = prepareTextDrawer(
        textImageRectFComplete,
        element.text,
        element.font,
        attributes.align,
        attributes.color)

      val outputWidth = values[0]
      val outputHeight = values[1]
      val wantedHeight = if (singleLine) outputHeight + insets.top + insets.bottom else outputHeight
      if (centered) {
        // With a frame height of 200, a wanted height of 100 and a top inset of 10: top = 10 + 50
        // = 60.
        textImageRectF.top = insets.top + (frame.height() - wantedHeight) / 2
      } else {
        when (attributes.align) {
          Paint.Align.LEFT -> {
            // Places the text so that its wanted height plus the top inset ends at the frame
            // height.
            textImageRectF.top = frame.height() - wantedHeight - insets.top
          }
          Paint.Align.CENTER -> {
            // baseline is 0, so the second term adds nothing and the text sits at the vertical
            // middle.
            textImageRectF.top = (frame.height() - wantedHeight) / 2 + baseline * wantedHeight
            textImageRectF.left = textImageRectF.left + (textImageRectF.width() - outputWidth) / 2
          }
          Paint.Align.RIGHT -> {
            textImageRectF.top = insets.top
            textImageRectF.left = textImageRectF.right - outputWidth
          }
          else -> {
            throw RuntimeException("Unsupported alignment mode")
          }
        }
      }
      textImageRectF.right = textImageRectF.left + outputWidth
      textImageRectF.applyConstraints(RectEdge.TOP_LEFT)
      textImageRectF.bottom = textImageRectF.top + outputHeight
      textImageRectF.applyConstraints(RectEdge.TOP_LEFT)
    }

    return textImageRectF
  }

  // Lays the text out inside the bounds and returns its scaled width, height and the scale; recycles the bounds.
  private fun prepareTextDrawer(
    bounds: MultiRect,
    text: String,
    font: FontAsset,
    align: Paint.Align,
    color: Int
  ): FloatArray {
    val drawer = textDrawer
    val paint = TextPaint().apply {
      typeface = TypefaceHolder(font).typeface
      isAntiAlias = true
      isFilterBitmap = true
      textAlign = Paint.Align.LEFT
      textAlign = align
      // Lays the text out at a fixed size of 1000; the final scale is derived afterwards from the
      // measured width, so only proportions matter.
      textSize = 1000f
      this.color = color
    }
    drawer.text = text
    drawer.fontMetrics = null
    drawer.paint = paint
    drawer.invalidate(true)

    // The wrap width is fitted only for multi-line blocks with a real height; otherwise the width
    // is left as it is.
    if (bounds.height() > 1f && !singleLine) {
      val fitDrawer = textDrawer
      val aspect = (bounds.aspectRatio ?: bounds.getAspectRatio()).toFloat()
      // Wraps only when auto-fit is on or the trimmed text holds a space; a single word stays on
      // one line at its measured width.
      if (fitDrawer.autoFit || fitDrawer.text.trim { it <= ' ' }.contains(" ")) {
        // Binary search for the wrap width whose line layout matches the aspect of the bounds.
        val fullText = fitDrawer.text
        val textBounds = RectPool.obtainEmpty()
        fitDrawer.paint.getTextBounds(fullText, 0, fullText.length, textBounds)
        var right = textBounds.right
        RectPool.recycle(textBounds)
        var high = right - 1
        // The search range runs from 0 to twice the measured width of the unwrapped text.
        var end = high shl 1
        var start = 0
        while (true) {
          if (start > end) {
            right = high
            break
          }
          val mid = start + ((end - start) shr 1)
          fitDrawer.width = mid
          fitDrawer.layoutLines()
          val lineCount = fitDrawer.lineCount
          val metrics = fitDrawer.fontMetrics ?: fitDrawer.paint.fontMetrics.also { fitDrawer.fontMetrics = it }
          val ratio = mid.toFloat() / ((metrics.bottom - metrics.top) * lineCount)
          // A ratio above the target aspect means the layout is too wide, so the search goes
          // narrower; an equal ratio stops at once; a lower ratio widens.
          if (aspect < ratio) {
            end = mid - 1
            high = end
            continue
          }
          if (!(aspect > ratio)) {
            right = mid - 1
            break
          }
          start = mid + 1
          if (start >= right) {
            break
          }
        }
        fitDrawer.width = right + 1
        fitDrawer.layoutLines()
      } else {
        fitDrawer.width = min(fitDrawer.measureTextWidth(), Int.MAX_VALUE)
      }
    }

    val boundsDrawer = textDrawer
    val textRect = MultiRect.obtain()
    boundsDrawer.getTextInBounds(textRect)
    // Scale that maps the measured text width onto the bounds width, reduced by gap (0.95 by
    // default).
    val scale = bounds.width() / textRect.width() * gap
    bounds.recycle()
    val values = floatArrayOf(textRect.width() * scale, textRect.height() * scale, scale)
    textRect.recycle()
    return values
  }

}
