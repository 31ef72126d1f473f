/*
 * Calls TextInputFilter.filter directly with Android's InputFilter arguments, inserting at the end
 * of "Hello".
 */
package textutils

import android.text.SpannableStringBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What the text design editors let through when text is typed or pasted. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TextInputFilterTest {

    /**
     * Destination text only; inserting at index 5 with an empty replaced range means the new text
     * is appended.
     */
    private val dest = SpannableStringBuilder("Hello")

    @Test
    fun printableTextAndLineBreaksPassUnchanged() {
        // Under InputFilter's contract, null means the inserted text is accepted as it is.
        assertNull(TextInputFilter().filter("two\nlines", 0, 9, dest, 5, 5))
    }

    @Test
    fun controlCharactersAreDroppedFromPastedText() {
        val pasted = "a\tb\rc\nd"
        // Tab and carriage return are removed, while the newline is kept.
        assertEquals("abc\nd", TextInputFilter().filter(pasted, 0, pasted.length, dest, 5, 5).toString())
    }
}
