package ly.img.android.pesdk.backend.text_design.model.row.block

import ly.img.android.pesdk.backend.model.config.FontAsset
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import style.BlockAttributes
import textmeasure.TextLine

/** How a triple row of a text design places its two small words and its large words. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ObviLixRowTripleTest {

    private fun layout(orientation: ObviLixRowTriple.Orientation) =
        ObviLixRowTriple(TextLine(listOf("so", "much", "fun", "today")), 1000f, BlockAttributes(FontAsset.DEFAULT), orientation).elements

    @Test
    fun leftRowStacksTheFirstTwoWordsInTheLeftColumn() {
        val elements = layout(ObviLixRowTriple.Orientation.left)

        assertEquals(listOf("so", "much", "fun today"), elements.map { it.text })
        // The column is 30% of the width; the large words take the rest after a 3% gap.
        assertEquals(0f, elements[0].frame.left, 0.01f)
        assertEquals(300f, elements[1].frame.right, 0.01f)
        assertEquals(330f, elements[2].frame.left, 0.01f)
        assertEquals(1000f, elements[2].frame.right, 0.01f)
        // The second small word sits below the first one.
        assertEquals(elements[0].frame.bottom, elements[1].frame.top, 0.01f)
    }

    @Test
    fun rightRowMirrorsTheColumns() {
        val elements = layout(ObviLixRowTriple.Orientation.right)

        assertEquals(700f, elements[0].frame.left, 0.01f)
        assertEquals(1000f, elements[1].frame.right, 0.01f)
        assertEquals(0f, elements[2].frame.left, 0.01f)
        assertEquals(670f, elements[2].frame.right, 0.01f)
    }
}
