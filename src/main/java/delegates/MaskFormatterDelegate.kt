package delegates

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Reports the text of [editText] after each edit, to [onTextChangeText] (the text as shown, kept
 * in the view state) and to [onTextChange] (the value handed to the screen). The watcher is only
 * attached between [registerWatcher] and [removeWatcher], so programmatic updates made while it is
 * removed are not reported.
 */
class MaskFormatterDelegate(
    private val editText: EditText,
    private val onTextChange: (String) -> Unit,
    private val onTextChangeText: (String) -> Unit,
) {
    private var isRegistered = false

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            val text = s?.toString().orEmpty()
            onTextChangeText(text)
            onTextChange(text)
        }
    }

    fun registerWatcher() {
        if (isRegistered) return
        editText.addTextChangedListener(watcher)
        isRegistered = true
    }

    fun removeWatcher() {
        editText.removeTextChangedListener(watcher)
        isRegistered = false
    }
}
