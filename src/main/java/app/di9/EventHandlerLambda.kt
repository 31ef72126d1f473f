/*
 * Holds every input of the email code confirmation screen so the screen can later be shown by a
 * plain no-argument composable call.
 */
package app.di9

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import app.store.StoreLambda
import email.codeconfirmation.EmailVerificationCodeConfirmationBody as ConfirmationScreen
import email.verification.confirmation.EmailVerificationCodeConfirmationState
import androidx.compose.material3.SnackbarHostState

class EventHandlerLambda(
    private val state: EmailVerificationCodeConfirmationState,
    private val sendExternal: (Any) -> Unit,
    private val sendAction: StoreLambda,
    private val focusRequester: FocusRequester,
    private val snackbarHostState: SnackbarHostState,
    private val sendSupport: (Any) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Arguments go in by position. sendExternal and sendSupport share the type (Any) -> Unit,
        // so swapping them would still compile.
        ConfirmationScreen(state, sendExternal, sendAction, focusRequester, snackbarHostState, sendSupport)
    }
}
