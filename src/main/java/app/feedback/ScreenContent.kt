/*
 * Wraps the email entry form as a composable lambda, so the screen can pass it as a content slot
 * with its state, actions and focus requester bound.
 */
package app.feedback

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import app.email.EmailState
import app.store.StoreLambda

class ScreenContent(
    private val state: EmailState,
    private val sendAction: StoreLambda,
    private val focusRequester: FocusRequester
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        EnterEmailContent(
            state = state,
            sendAction = sendAction,
            focusRequester = focusRequester
        )
    }
}
