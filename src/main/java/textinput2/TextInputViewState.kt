/*
 * Immutable input state whose updateText returns a copy with the new text and a style chosen from
 * focus and emptiness.
 */
package textinput2

import android.text.InputType

data class TextInputViewState(
    val text: String = "",
    val style: TextInputStyle = TextInputStyle.Password,
    val maskFormat: String = "",
    val inputType: Int = InputType.TYPE_CLASS_TEXT
) {
    fun updateText(text: String, isFocused: Boolean): TextInputViewState {
        val shouldAutoMask = isFocused && text.isEmpty()
        // Example: focused with empty text gives Masked(null), unfocused with empty text gives
        // Password (the default style), and any non-empty text gives Plain.
        val newStyle = when {
            !isFocused && text.isEmpty() -> TextInputStyle.Password
            shouldAutoMask -> TextInputStyle.Masked(mask = null)
            else -> TextInputStyle.Plain
        }
        return copy(text = text, style = newStyle)
    }
}
