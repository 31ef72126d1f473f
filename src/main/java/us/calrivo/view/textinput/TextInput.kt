/*
 * A compound text field that inflates a layout holding an edit text and a bottom message, and
 * drives it through three helpers: a mask formatter, an interactions helper for focus, touch and
 * keyboard-done events, and a style provider. setConfig applies hint, input filters, keyboard type
 * and caps handling, then restyles the view. setState pushes text, mask and style, then
 * re-registers the helpers in a fixed order. Both methods end in applyStyle, which reads the
 * stored config and state, so state styled before any setConfig call uses a default
 * TextInputConfig.
 */
package us.calrivo.view.textinput

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import databinding.TextInputBinding
import delegates.InteractionsDelegate
import delegates.MaskFormatterDelegate
import extensions.inflateViewBinding
import formatting.FormatTextWatcher
import style.TextInputStyleProvider
import textinput.DigitsInputFilter
import textinput.InputRestriction
import textinput.Keyboard
import textinput.TextInputConfig
import textinput2.TextInputStyle
import textinput2.TextInputViewState
import utils.InputStyleUtils

class TextInput : RelativeLayout {

    companion object {

        const val DEFAULT_INT = 0
    }

    private val binding: TextInputBinding

    private val maskFormatterDelegate: MaskFormatterDelegate

    private val interactionsTextInputDelegate: InteractionsDelegate

    private val styleProvider: TextInputStyleProvider

    var extractedChangeListener: ((String) -> Unit)? = null

    var unfocusedListener: (() -> Unit)? = null

    var focusedListener: (() -> Unit)? = null

    var keyboardDoneListener: (() -> Unit)? = null

    var onClick: (() -> Unit)? = null

    private var textWatcher: FormatTextWatcher? = null

    /**
     * Holds the current text and style. The mask delegate's text callback updates its text, and
     * setState replaces the whole value.
     */
    private var state: TextInputViewState = TextInputViewState()

    /**
     * Remains a default TextInputConfig until setConfig runs. setState still reads its inputMode,
     * keyboard, bottomHint and enabled flag.
     */
    private var config: TextInputConfig = TextInputConfig()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = inflateViewBinding(TextInputBinding::class, LayoutInflater.from(context), this)

        // Each helper gets a lambda that reads the nullable listener property when the event
        // fires. A listener assigned after construction is therefore still called, and a null
        // listener is simply skipped.
        binding.input.setOnClickListener { onClick?.invoke() }

        maskFormatterDelegate = MaskFormatterDelegate(
            editText = binding.input,
            onTextChange = { text: String -> extractedChangeListener?.invoke(text) },
            onTextChangeText = { text: String -> state = state.copy(text = text) }
        )

        interactionsTextInputDelegate = InteractionsDelegate(
            root = binding.root,
            input = binding.input,
            unfocusedListener = { unfocusedListener?.invoke() },
            focusedListener = { focusedListener?.invoke() },
            keyboardDoneListener = { keyboardDoneListener?.invoke() }
        )
        styleProvider = TextInputStyleProvider(
            root = binding.root,
            input = binding.input,
            bottomMessage = binding.bottomMessage,
            onEndIconClick = { binding.input.text?.clear() }
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setConfig(config: TextInputConfig) {
        this.config = config

        binding.input.apply {
            hint = config.hint

            val inputRestriction = config.properties.inputRestriction
            // An existing LengthFilter marks restrictions as already applied. Filters are rebuilt
            // only when that marker and the config disagree.
            val hasLengthFilter = filters.any { it is InputFilter.LengthFilter }
            if (inputRestriction.isNotEmpty() && !hasLengthFilter) {
                // This replaces the whole filter array, so any earlier AllCaps filter is dropped
                // too. For example, [MaxLength(10), Symbols] becomes [LengthFilter(10), the
                // Symbols filter], and Letters maps to null here.
                filters = inputRestriction.mapNotNull {
                    when (it) {
                        is InputRestriction.MaxLength -> InputFilter.LengthFilter(it.maxLength)
                        is InputRestriction.Letters -> null
                        is InputRestriction.Symbols -> it.toInputFilter()
                    }
                }.toTypedArray()
            } else if (inputRestriction.isEmpty() && hasLengthFilter) {
                // No restrictions are configured, so only the LengthFilter entries are stripped
                // and other filters such as AllCaps stay.
                filters = filters
                    .filter { it !is InputFilter.LengthFilter }
                    .toTypedArray()
            }
            val letters = inputRestriction.firstOrNull { it is InputRestriction.Letters }
            if (letters != null) {
                filters += (letters as InputRestriction.Letters).inputFilters
                // After the Letters filters are appended, the input mode, keyboard setup, all-caps
                // handling and final applyStyle call still run.
            }

            InputStyleUtils.applyInputMode(this, config.inputMode)

            when (val keyboard = config.properties.keyboard) {
                is Keyboard.Digits -> {
                    // An existing DigitsInputFilter is kept, so changed sign or decimal flags do
                    // not replace it on a later call.
                    if (keyListener !is DigitsInputFilter) {
                        keyListener = DigitsInputFilter(
                            allowSign = keyboard.allowSignSymbols,
                            allowDecimal = keyboard.allowDecimalSeparatorSymbols
                        )
                    }
                }
                is Keyboard.Text -> {
                    // The tag marks that this text input type was set here. Both the tag and
                    // inputType are checked so that the assignment is skipped when nothing
                    // changed.
                    if (tag != "masked_input_type_not_applied" || inputType != InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) {
                        inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        tag = "masked_input_type_not_applied"
                    }
                }
            }
            // Caps handling applies only to non-digit key listeners. With digits, any AllCaps
            // filter and caps flags are left untouched.
            if (keyListener !is DigitsInputFilter) {
                val hasAllCaps = this.filters.any { it is InputFilter.AllCaps }
                val allCaps = config.properties.allCaps
                if (hasAllCaps && !allCaps) {
                    this.filters = this.filters.filterNot { it is InputFilter.AllCaps }.toTypedArray()
                    // Removing AllCaps switches capitalisation back to sentence mode and clears the
                    // earlier CAP_CHARACTERS flag.
                    inputType = (inputType and InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS.inv()) or
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                } else if (!hasAllCaps && allCaps) {
                    this.filters += InputFilter.AllCaps()
                    inputType = inputType or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                }
            }
        }

        styleProvider.applyStyle(
            bottomHint = config.bottomHint,
            viewState = state.style,
            forceError = false,
            interactive = config.options.enabled
        )
    }

    /**
     * Focus settings are forwarded to the inner edit text, not applied to this layout.
     */
    override fun setFocusable(focusable: Boolean) {
        binding.input.isFocusable = focusable
    }

    override fun setFocusableInTouchMode(focusableInTouchMode: Boolean) {
        binding.input.isFocusableInTouchMode = focusableInTouchMode
    }

    fun setState(value: TextInputViewState) {
        // A blank mask leaves any existing FormatTextWatcher attached. Only a non-blank mask
        // replaces the watcher and sets the input type.
        if (value.maskFormat.isNotBlank()) {
            binding.input.apply {
                inputType = value.inputType
                removeTextChangedListener(textWatcher)
                textWatcher = FormatTextWatcher(value.maskFormat, this).apply {
                    isMaskActive = true
                }
                addTextChangedListener(textWatcher)
            }
        }
        binding.input.apply {
            // The text is set only when it differs, which avoids firing watchers and resetting the
            // cursor for identical text.
            if (text.toString() != value.text) {
                setText(value.text)
            }
            // The state is assigned after setText, so anything the mask delegate's text callback
            // wrote during setText is overwritten by value.
            state = value.copy(
                text = value.text,
                style = value.style
            )

            // Animations, touch handlers and the mask watcher are removed first. Focus, IME and
            // input mode can then change without old listeners reacting, and the helpers are
            // re-attached afterwards.
            interactionsTextInputDelegate.stopAllRunningAnimations()
            interactionsTextInputDelegate.removeTouchInteractions()
            maskFormatterDelegate.removeWatcher()
            val focusable = state.style !is TextInputStyle.Disabled
            isFocusable = focusable
            isFocusableInTouchMode = focusable
            // Enabled follows focusability, so only the Disabled style turns the field off and
            // sets IME_ACTION_NONE.
            isEnabled = isFocusable
            imeOptions = if (isFocusable) EditorInfo.IME_ACTION_UNSPECIFIED else EditorInfo.IME_ACTION_NONE
            InputStyleUtils.applyInputMode(this, config.inputMode)
            maskFormatterDelegate.registerWatcher()

            // Touch handling depends on the configured keyboard type, so setConfig should run
            // before setState for the right behaviour.
            interactionsTextInputDelegate.setTouchInteractions(config.properties.keyboard)
        }
        styleProvider.applyStyle(config.bottomHint, state.style, forceError = false, config.options.enabled)
    }
}
