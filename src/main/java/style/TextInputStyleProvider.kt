package style

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import textinput2.TextInputStyle

/**
 * Applies a [TextInputStyle] to the field: the end icon (password toggle for Password, a clear
 * button that calls [onEndIconClick] for plain text), the enabled state, and the message under the
 * field, shown as an error when forced.
 */
class TextInputStyleProvider(
    private val root: TextInputLayout,
    private val input: EditText,
    private val bottomMessage: TextView,
    private val onEndIconClick: () -> Unit,
) {
    fun applyStyle(
        bottomHint: String?,
        viewState: TextInputStyle,
        forceError: Boolean,
        interactive: Boolean,
    ) {
        val enabled = interactive && viewState !is TextInputStyle.Disabled
        root.isEnabled = enabled
        input.isEnabled = enabled

        when (viewState) {
            TextInputStyle.Password -> {
                root.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
                input.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            TextInputStyle.Plain -> {
                root.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
                root.setEndIconOnClickListener { onEndIconClick() }
                input.transformationMethod = null
            }
            is TextInputStyle.Masked, TextInputStyle.Disabled -> {
                root.endIconMode = TextInputLayout.END_ICON_NONE
                input.transformationMethod = null
            }
        }

        // A forced error shows the hint as the layout's error; otherwise it is the plain message
        // line, hidden when there is no hint.
        if (forceError) {
            root.error = bottomHint ?: ""
            bottomMessage.visibility = View.GONE
        } else {
            root.error = null
            bottomMessage.text = bottomHint
            bottomMessage.visibility = if (bottomHint.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }
}
