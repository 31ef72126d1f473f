package textinput

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.TextInputBinding
import textinput2.TextInputStyle
import textinput2.TextInputViewState

/**
 * Form field of the XML screens: the TextInputLayout of view_text_input, set up from a
 * [TextInputConfig], filled from a [TextInputViewState], and reporting each edit of its text.
 */
class TextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val binding: TextInputBinding = TextInputBinding.inflate(LayoutInflater.from(context), this, true)

    private val watchers = ArrayList<TextWatcher>()
    // Set while setState writes the text, so that write is not reported back as an edit.
    private var settingState = false
    // The enabled option of the last config; a state style may turn the field off but not back on.
    private var configEnabled = true

    /**
     * Applies hint, the line under the field (shown only when the config has one), line mode,
     * keyboard, capitals and the input restrictions, which replace any filters set before.
     */
    fun setConfig(config: TextInputConfig) {
        val input = binding.input
        binding.root.hint = config.hint
        binding.bottomMessage.text = config.bottomHint
        binding.bottomMessage.visibility = if (config.bottomHint == null) GONE else VISIBLE
        configEnabled = config.options.enabled
        input.isEnabled = config.options.enabled

        var inputType = when (val keyboard = config.properties.keyboard) {
            Keyboard.Text -> InputType.TYPE_CLASS_TEXT
            is Keyboard.Digits -> InputType.TYPE_CLASS_NUMBER or
                (if (keyboard.allowSignSymbols) InputType.TYPE_NUMBER_FLAG_SIGNED else 0) or
                (if (keyboard.allowDecimalSeparatorSymbols) InputType.TYPE_NUMBER_FLAG_DECIMAL else 0)
        }
        if (config.properties.allCaps) inputType = inputType or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        when (val mode = config.inputMode) {
            InputMode.SingleLine -> {
                input.inputType = inputType
                input.maxLines = 1
            }
            is InputMode.Multiline -> {
                input.inputType = inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                mode.maxLines?.let { input.maxLines = it }
                mode.minLines?.let { input.minLines = it }
                mode.minHeight?.let { input.minHeight = it }
            }
        }

        val filters = ArrayList<InputFilter>()
        if (config.properties.allCaps) filters.add(InputFilter.AllCaps())
        for (restriction in config.properties.inputRestriction) {
            when (restriction) {
                is InputRestriction.MaxLength -> filters.add(InputFilter.LengthFilter(restriction.maxLength))
                is InputRestriction.Letters -> filters.addAll(restriction.inputFilters)
                is InputRestriction.Symbols -> filters.add(restriction.toInputFilter())
            }
        }
        input.filters = filters.toTypedArray()
    }

    /**
     * Shows the state's text (only when it differs, so the cursor is not reset while typing) and
     * its style: Password hides the characters, Disabled turns the field off.
     */
    fun setState(state: TextInputViewState) {
        val input = binding.input
        if (input.text?.toString() != state.text) {
            settingState = true
            input.setText(state.text)
            settingState = false
            input.setSelection(input.text?.length ?: 0)
        }
        input.transformationMethod =
            if (state.style == TextInputStyle.Password) PasswordTransformationMethod.getInstance() else null
        input.isEnabled = configEnabled && state.style != TextInputStyle.Disabled
    }

    /**
     * Calls [listener] with the whole text after every change the user makes. Changes made by setState are
     * not reported: the store reduces edits later, and echoing a stale state back would loop between old and new text.
     */
    fun setExtractedChangeListener(listener: (String) -> Unit) {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                if (!settingState) listener(s?.toString().orEmpty())
            }
        }
        watchers.add(watcher)
        binding.input.addTextChangedListener(watcher)
    }

    /**
     * Removes every listener added with setExtractedChangeListener.
     */
    fun clearListeners() {
        watchers.forEach { binding.input.removeTextChangedListener(it) }
        watchers.clear()
    }
}
