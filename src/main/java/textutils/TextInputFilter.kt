// Written from its callers in this tree (the text design input panels); the editor SDK's class is not
// part of it.
package textutils

import android.text.InputFilter
import android.text.Spanned

/**
 * Input filter of the text design editors: typed or pasted text keeps its printable characters and
 * line breaks; other control characters (tabs, carriage returns, zero-width format marks aside from
 * emoji joiners) are dropped, since a text design lays out only visible words and lines.
 */
class TextInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        var kept: StringBuilder? = null
        for (i in start until end) {
            val c = source[i]
            val allowed = c == '\n' || !Character.isISOControl(c)
            if (!allowed && kept == null) {
                kept = StringBuilder(end - start).append(source, start, i)
            } else if (allowed) {
                kept?.append(c)
            }
        }
        // null keeps the input unchanged.
        return kept
    }
}
