package app.modules

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A quick-panel emoji goes into the comment text at the cursor, or over the selected text, and the
 * cursor shift puts the cursor right after it (the comment input adds the shift to the selection
 * start).
 */
class EmojiSelectedTest {

    @Test
    fun emojiGoesInAtTheCursor() {
        val change = EmojiSelected("🔥", TextFieldValue("nice clip", TextRange(4)))

        assertEquals(InputCommentChanged("nice🔥 clip", "🔥".length), change)
    }

    @Test
    fun emojiReplacesTheSelection() {
        val field = TextFieldValue("so good", TextRange(3, 7))

        val change = EmojiSelected("💯", field)

        assertEquals("so 💯", change.text)
        assertEquals(field.selection.start + change.cursorShift, "so 💯".length)
    }

    @Test
    fun aBackwardSelectionIsReplacedToo() {
        val field = TextFieldValue("so good", TextRange(7, 3))

        val change = EmojiSelected("💯", field)

        assertEquals("so 💯", change.text)
        assertEquals(field.selection.start + change.cursorShift, "so 💯".length)
    }
}
