package delegates

import android.content.Context
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import textinput.Keyboard

/**
 * Wires the user interactions of a text input: focus changes of [input] go to [focusedListener] and
 * [unfocusedListener], the keyboard's Done action to [keyboardDoneListener], and a tap on [root]
 * (once [setTouchInteractions] ran) focuses the field and opens the soft keyboard.
 */
class InteractionsDelegate(
    private val root: View,
    private val input: EditText,
    private val unfocusedListener: () -> Unit,
    private val focusedListener: () -> Unit,
    private val keyboardDoneListener: () -> Unit,
) {
    init {
        input.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) focusedListener() else unfocusedListener()
        }
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                keyboardDoneListener()
                true
            } else {
                false
            }
        }
    }

    /** Cancels the view animations still running on the field. */
    fun stopAllRunningAnimations() {
        root.animate().cancel()
        input.animate().cancel()
        root.clearAnimation()
        input.clearAnimation()
    }

    fun removeTouchInteractions() {
        root.setOnClickListener(null)
        root.isClickable = false
    }

    /**
     * A tap on the field focuses the input and opens the soft keyboard; a [Keyboard.Digits] field
     * asks for the number pad, with sign and decimal keys as the keyboard allows.
     */
    fun setTouchInteractions(keyboard: Keyboard) {
        root.setOnClickListener {
            if (!input.isEnabled) return@setOnClickListener
            if (keyboard is Keyboard.Digits) {
                var type = InputType.TYPE_CLASS_NUMBER
                if (keyboard.allowSignSymbols) type = type or InputType.TYPE_NUMBER_FLAG_SIGNED
                if (keyboard.allowDecimalSeparatorSymbols) type = type or InputType.TYPE_NUMBER_FLAG_DECIMAL
                input.setRawInputType(type)
            }
            input.requestFocus()
            input.setSelection(input.text?.length ?: 0)
            val imm = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
