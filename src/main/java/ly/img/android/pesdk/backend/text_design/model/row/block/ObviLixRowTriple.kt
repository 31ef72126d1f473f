package ly.img.android.pesdk.backend.text_design.model.row.block

import app.obvilix.ObviLixElement
import block.LayoutBlock
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import style.BlockAttributes
import textmeasure.TextLine
import textmeasure.TypefaceHolder

/**
 * A row of three or more words: the first two words are stacked small in a narrow column on the
 * [orientation] side, and the other words fill the rest of the row large. The row is as high as
 * the large words at their width.
 */
class ObviLixRowTriple(
    words: TextLine,
    width: Float,
    attributes: BlockAttributes,
    val orientation: Orientation = Orientation.left
) : LayoutBlock(words, 0f, attributes) {

    enum class Orientation { left, right }

    init {
        require(words.size >= 3) { "a triple row needs at least three words" }
        size.width = width
    }

    override fun createLayout(): ArrayList<ObviLixElement> {
        val font = attributes.font
        val columnWidth = size.width * COLUMN_RATIO
        val bigWidth = size.width - columnWidth - size.width * GAP_RATIO
        val bigText = words.subList(2, words.size).joinToString(" ")
        val holder = TypefaceHolder(font)
        val bounds = holder.measure(bigText, MEASURE_TEXT_SIZE)
        val height = if (bounds.width() > 0f) bigWidth * bounds.height() / bounds.width() else 0f
        bounds.recycle()
        size.height = height

        val columnLeft = if (orientation == Orientation.left) 0f else size.width - columnWidth
        val bigLeft = if (orientation == Orientation.left) size.width - bigWidth else 0f
        // The two small words share the column's height, one above the other.
        return arrayListOf(
            ObviLixElement(words[0], MultiRect.obtain(columnLeft, 0f, columnLeft + columnWidth, height / 2f), font),
            ObviLixElement(words[1], MultiRect.obtain(columnLeft, height / 2f, columnLeft + columnWidth, height), font),
            ObviLixElement(bigText, MultiRect.obtain(bigLeft, 0f, bigLeft + bigWidth, height), font)
        )
    }

    private companion object {
        const val COLUMN_RATIO = 0.3f
        const val GAP_RATIO = 0.03f
        const val MEASURE_TEXT_SIZE = 1000f
    }
}
