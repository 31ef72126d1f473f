package textinput

/**
 * How a field's text passed validation; [isFocused] tells whether the field had focus when it
 * was checked.
 */
sealed class EmailValidation {

    abstract val isFocused: Boolean

    /** The text is acceptable: the field shows its normal state. */
    data class EmailField(override val isFocused: Boolean) : EmailValidation()

    /** The text broke a rule: the field shows its error state. */
    data class Invalid(override val isFocused: Boolean) : EmailValidation()
}
