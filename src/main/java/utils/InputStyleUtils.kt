package utils

import android.text.InputType
import android.widget.EditText
import textinput.InputMode

/**
 * Applies an [InputMode] to an edit field: one line, or several lines with the optional line
 * counts and minimum height of [InputMode.Multiline].
 */
object InputStyleUtils {
    fun applyInputMode(editText: EditText, inputMode: InputMode) {
        when (inputMode) {
            InputMode.SingleLine -> {
                editText.isSingleLine = true
                editText.maxLines = 1
            }
            is InputMode.Multiline -> {
                editText.isSingleLine = false
                editText.inputType = editText.inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                inputMode.minLines?.let { editText.minLines = it }
                inputMode.maxLines?.let { editText.maxLines = it }
                inputMode.minHeight?.let { editText.minHeight = it }
            }
        }
    }
}
