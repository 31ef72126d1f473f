package codeinput

/**
 * A code entry field: the [text] typed so far, the [length] of a complete code and how the
 * field shows ([emailFieldState]).
 */
data class CodeInputState(
    val text: String,
    val length: Int,
    val emailFieldState: EmailFieldState,
)
