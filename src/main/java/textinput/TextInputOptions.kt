package textinput

/**
 * The default makes a field optional unless a caller opts in.
 */
data class TextInputOptions(
    /**
     * A flag to indicate whether this input view is a required field.
     */
    val isRequiredField: Boolean = false,
    /**
     * Whether the user can edit the field.
     */
    val enabled: Boolean = true,
)
