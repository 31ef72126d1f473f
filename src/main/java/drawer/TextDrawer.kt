package drawer

import android.graphics.Paint
import android.text.TextPaint
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import kotlin.math.ceil
import kotlin.math.max

/**
 * Lays a text out into lines for a wrap [width] with a [paint] and reports the bounds of the result.
 * Each entry of [lines] holds the start and the (exclusive) end of one line in [text]; an entry with
 * a start of -1 ends the list. Changing the text, the paint or the width marks the layout dirty, and
 * the next read of the bounds lays it out again.
 */
class TextDrawer {

  var paint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    set(value) {
      field = value
      isDirty = true
    }

  var text: String = ""
    set(value) {
      if (field != value) {
        field = value
        isDirty = true
      }
    }

  /** Metrics of [paint], cached by the callers; null until first read after a paint change. */
  var fontMetrics: Paint.FontMetrics? = null

  /** When on, callers search a wrap width that fits the text into their bounds. */
  var autoFit: Boolean = false

  var isDirty: Boolean = true

  /** Wrap width in pixels; 0 or less lays every paragraph out on one line. */
  var width: Int = 0
    set(value) {
      if (field != value) {
        field = value
        isDirty = true
      }
    }

  var lines: Array<IntArray> = arrayOf(intArrayOf(-1, -1))
    private set

  var lineCount: Int = 0
    private set

  /** Marks the layout dirty; with [relayout] the lines are laid out again at once. */
  fun invalidate(relayout: Boolean) {
    isDirty = true
    if (relayout) layoutLines()
  }

  /** Width in pixels of the widest paragraph of [text] when nothing is wrapped, rounded up. */
  fun measureTextWidth(): Int {
    var widest = 0f
    var start = 0
    val text = text
    while (start <= text.length) {
      val end = text.indexOf('\n', start).let { if (it < 0) text.length else it }
      widest = max(widest, paint.measureText(text, start, end))
      start = end + 1
    }
    return ceil(widest).toInt()
  }

  /**
   * Breaks [text] into lines no wider than [width]: at line feeds, and otherwise after the last
   * space that still fits; a word longer than the width is cut where it overflows. A width of 0 or
   * less first takes the widest paragraph, so nothing wraps.
   */
  fun layoutLines() {
    if (width <= 0) width = measureTextWidth()
    val maxWidth = max(width, 1).toFloat()
    val text = text
    val result = ArrayList<IntArray>()
    var start = 0
    while (start <= text.length) {
      val paragraphEnd = text.indexOf('\n', start).let { if (it < 0) text.length else it }
      var lineStart = start
      if (lineStart == paragraphEnd) result.add(intArrayOf(lineStart, paragraphEnd))
      while (lineStart < paragraphEnd) {
        var count = paint.breakText(text, lineStart, paragraphEnd, true, maxWidth, null)
        if (count <= 0) count = 1
        var lineEnd = lineStart + count
        if (lineEnd < paragraphEnd) {
          // Moves the break back behind the last space of the line, keeping the space on it.
          val space = text.lastIndexOf(' ', lineEnd - 1)
          if (space >= lineStart && space + 1 > lineStart) lineEnd = space + 1
        }
        result.add(intArrayOf(lineStart, lineEnd))
        lineStart = lineEnd
      }
      start = paragraphEnd + 1
    }
    lineCount = result.size
    result.add(intArrayOf(-1, -1))
    lines = result.toTypedArray()
    isDirty = false
  }

  /**
   * Sets [rect] to the laid-out text: from 0,0 to the wrap width and the height of all lines, one
   * line being the distance from the font's top to its bottom.
   */
  fun getTextInBounds(rect: MultiRect) {
    if (isDirty) layoutLines()
    val metrics = fontMetrics ?: paint.fontMetrics.also { fontMetrics = it }
    rect.set(0f, 0f, width.toFloat(), (metrics.bottom - metrics.top) * lineCount)
  }
}
