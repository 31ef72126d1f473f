/*
 * Runs FormatTextWatcher and InputRestriction filters on a real EditText under Robolectric at SDK
 * 35, setting text and reading back what the widget holds. The watcher reshapes text only when its
 * mask is switched on. Filters act on text before the widget stores it.
 */
package formatting

import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import textinput.InputRestriction

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FormatTextWatcherTest {

    /**
     * JUnit builds a new instance for each test method, so the watchers and filters of one test
     * never reach another.
     */
    private val editText = EditText(ApplicationProvider.getApplicationContext())

    @Test
    fun activeMaskLaysTypedDigitsIntoTheMaskSlots() {
        // '0' slots take digits and spaces are copied as written: "1234567" fills "123", then
        // "456", then "7", and output stops where the input runs out.
        val watcher = FormatTextWatcher("000 000 00", editText).apply { isMaskActive = true }
        editText.addTextChangedListener(watcher)

        editText.setText("1234567")

        assertEquals("123 456 7", editText.text.toString())
    }

    @Test
    fun inactiveMaskLeavesTheTextAsTyped() {
        // isMaskActive is left at its default, so the watcher changes nothing.
        editText.addTextChangedListener(FormatTextWatcher("000 000 00", editText))

        editText.setText("1234567")

        assertEquals("1234567", editText.text.toString())
    }

    @Test
    fun lettersRestrictionDropsDigitsAndSymbolsRestrictionDropsLetters() {
        // Letters keeps the letters and the space; Symbols below keeps the digits and the space.
        editText.filters = InputRestriction.Letters().inputFilters
        editText.setText("ab1 c2")
        assertEquals("ab c", editText.text.toString())

        // Assigning the array replaces the earlier Letters filters instead of adding to them.
        editText.filters = arrayOf(InputRestriction.Symbols().toInputFilter())
        editText.setText("ab1 c2")
        assertEquals("1 2", editText.text.toString())
    }
}
