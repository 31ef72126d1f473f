/*
 * Holds the PasswordInput arguments in an object whose invoke renders the input, so the call can
 * be passed around as a composable.
 */
package app.input.password

import androidx.compose.runtime.Composable
import content.state.ContentState
import ui.password.PasswordInputState

internal class PasswordInputLambda(
    val passwordInputState: PasswordInputState,
    val placeholder: String,
    val onValueChange: (String) -> Unit,
    val enabled: Boolean,
    val label: String?,
    val textStyle: ContentState?
) {
    @Composable
    operator fun invoke() {
        // Arguments are forwarded in the declared order.
        PasswordInput(passwordInputState,placeholder,onValueChange,enabled,label,textStyle)
    }
}
