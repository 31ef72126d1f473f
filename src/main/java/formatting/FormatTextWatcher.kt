package formatting

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Formats the text of [editText] into [mask] while the user types. Digits in the mask are the
 * slots the typed digits fill ("000 000 00 00"), every other mask character is a separator that
 * is inserted by the watcher. Input beyond the last slot is dropped. Formatting only runs while
 * [isMaskActive] is true.
 */
class FormatTextWatcher(
    private val mask: String,
    private val editText: EditText,
) : TextWatcher {

    var isMaskActive: Boolean = false

    private var isFormatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (!isMaskActive || isFormatting || s == null) return
        val formatted = format(s.toString(), mask)
        if (formatted == s.toString()) return
        // The guard keeps the replace below from formatting the text a second time.
        isFormatting = true
        s.replace(0, s.length, formatted)
        editText.setSelection(s.length)
        isFormatting = false
    }

    companion object {
        /** Lays the digits of [text] into the digit slots of [mask]. */
        fun format(text: String, mask: String): String {
            val digits = text.filter { it.isDigit() }
            val out = StringBuilder()
            var next = 0
            for (slot in mask) {
                if (next >= digits.length) break
                if (slot.isDigit()) {
                    out.append(digits[next++])
                } else {
                    out.append(slot)
                }
            }
            return out.toString()
        }
    }
}
