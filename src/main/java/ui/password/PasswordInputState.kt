/*
 * Holds a password field's text, visibility toggle and error flag.
 */
package ui.password

data class PasswordInputState(
    val text: String,
    val passwordVisible: Boolean,
    val isError: Boolean
)
