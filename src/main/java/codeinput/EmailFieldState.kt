package codeinput

/**
 * How a code entry field shows: empty, waiting for a check, normal or in error.
 * [EmailField] and [Invalid] remember whether the field should hold focus.
 */
sealed class EmailFieldState {

    /** Nothing entered and no check pending. */
    data object Empty : EmailFieldState()

    /** The entered code is being checked; the field takes no input. */
    data object Loading : EmailFieldState()

    /** The normal, editable field. */
    data class EmailField(val isFocused: Boolean) : EmailFieldState()

    /** The code was rejected: the field shows its error look. */
    data class Invalid(val isFocused: Boolean) : EmailFieldState()
}
