package textline

import android.graphics.Canvas
import app.obvilix.SizeValue
import style.BlockAttributes
import textmeasure.TextLine

/**
 * One row of a laid-out text design: the [words] it shows, how they are set ([attributes]), its
 * [size] in the design's 1000-unit space and the vertical [skew] it is drawn with. A row is drawn
 * in three layers, image first, then background, then text.
 */
abstract class LayoutedTextLine(val words: TextLine, val attributes: BlockAttributes) {
    val size: SizeValue = SizeValue()
    var skew: Float = 0f

    abstract fun drawImage(canvas: Canvas)

    abstract fun drawBackground(canvas: Canvas)

    abstract fun draw(canvas: Canvas)
}
