/*
 * Digit key listener that keeps the sign and decimal flags but never rejects typed text.
 */
package textinput

import android.text.Spanned
import android.text.method.DigitsKeyListener

class DigitsInputFilter(allowSign: Boolean, allowDecimal: Boolean) : DigitsKeyListener(
    allowSign,
    allowDecimal
) {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // Returning source unchanged accepts every typed character.
        return source
    }
}
