package drawer

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Lays a text out into lines for a wrap [width] with a [paint] and reports the bounds of the result.
 * Each entry of [lines] holds the start and the (exclusive) end of one line in [text]; an entry with
 * a start of -1 ends the list. Changing the text, the paint or the width marks the layout dirty, and
 * the next read of the bounds lays it out again. The paint starts at a text size of [BASE_TEXT_SIZE]
 * pixels, so callers scale the layout by their text size / [BASE_TEXT_SIZE]. A worker thread draws from
 * [workerSafe], a copy of the layout that [prepare] hands over.
 */
class TextDrawer {

  var paint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = BASE_TEXT_SIZE }
    set(value) {
      field = value
      fontMetrics = null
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

  /** True while [width] holds the measured widest paragraph in place of a wrap width set by callers. */
  private var autoWidth: Boolean = false

  /** Wrap width in pixels; 0 or less lays every paragraph out on one line. */
  var width: Int = 0
    set(value) {
      autoWidth = false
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
    if (width <= 0 || autoWidth) {
      width = measureTextWidth()
      autoWidth = true
    }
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

  /** The layout copy a worker thread draws from; [prepare] updates it. */
  val workerSafe = WorkerSafe()

  /** Lays the text out if it changed and hands text, paint, width and lines to [workerSafe]. */
  fun prepare() {
    if (isDirty) layoutLines()
    val metrics = fontMetrics ?: paint.fontMetrics.also { fontMetrics = it }
    workerSafe.offer(text, paint, width, lines, lineCount, metrics.bottom - metrics.top, metrics.top)
  }

  /**
   * A copy of a laid-out text for another thread: [offer] (the owner's thread) leaves a new layout,
   * [reset] (the drawing thread) takes the newest one, which then stays as it is while it is drawn.
   */
  class WorkerSafe {
    private class Layout(
      val text: String, val paint: TextPaint, val width: Int, val lines: Array<IntArray>,
      val lineCount: Int, val lineHeight: Float, val top: Float
    )

    private val lock = Any()
    private var pending: Layout? = null
    private var text = ""
    private var width = 0
    private var lines: Array<IntArray> = arrayOf(intArrayOf(-1, -1))
    private var lineCount = 0
    private var lineHeight = 0f
    private var top = 0f

    /** The paint the text is drawn with; its colour may be set before [draw]. */
    val paint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    /** The laid-out text from 0,0: the wrap width by the height of all lines. */
    val bounds: MultiRect = MultiRect.obtainPermanent()

    internal fun offer(text: String, paint: TextPaint, width: Int, lines: Array<IntArray>, lineCount: Int, lineHeight: Float, top: Float) {
      synchronized(lock) {
        pending = Layout(text, TextPaint(paint), width, lines, lineCount, lineHeight, top)
      }
    }

    /** Takes the newest layout handed over by [TextDrawer.prepare]. */
    fun reset() {
      val next = synchronized(lock) { pending.also { pending = null } } ?: return
      text = next.text
      paint.set(next.paint)
      width = next.width
      lines = next.lines
      lineCount = next.lineCount
      lineHeight = next.lineHeight
      top = next.top
      bounds.set(0f, 0f, width.toFloat(), lineHeight * lineCount)
    }

    /** [bounds] grown by a fifth of a line on every side (room for descenders and strokes); recycle it after use. */
    fun obtainRealRectWithBounds(): MultiRect = MultiRect.obtain(bounds).also { it.inflate(lineHeight / 5) }

    /**
     * Draws the lines with [paint], aligned by its text alignment within the wrap width: the first
     * line's top at y 0, or with [fromBaseline] its baseline at y 0.
     */
    fun draw(canvas: Canvas, fromBaseline: Boolean) {
      val x = when (paint.textAlign) {
        Paint.Align.CENTER -> width / 2f
        Paint.Align.RIGHT -> width.toFloat()
        else -> 0f
      }
      var y = if (fromBaseline) 0f else -top
      for (line in lines) {
        if (line[0] == -1) break
        var end = min(line[1], text.length)
        // A trailing space or line feed of a wrapped line takes no room at the line end.
        if (end > line[0] && text[end - 1] <= ' ') end--
        if (end > line[0]) canvas.drawText(text, line[0], end, x, y, paint)
        y += lineHeight
      }
    }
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

  companion object {
    /** Text size in pixels of a new drawer's paint. */
    const val BASE_TEXT_SIZE = 1000f
  }
}
