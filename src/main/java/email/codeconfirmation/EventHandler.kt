/*
 * Turns one-shot ConfirmationEffects from the store's channel into UI work. General errors go to
 * the shared exception handler, request-code errors become a negative snackbar, and navigation
 * effects are forwarded to the caller as ConfirmationEvents. Effects are collected on the UI side,
 * using the Android Context taken from composition.
 */
package email.codeconfirmation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.errors.handleException
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import email.verification.confirmation.ConfirmationEffect
import email.verification.confirmation.ConfirmationEvent
import androidx.compose.material3.SnackbarHostState
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.email.verification.domain.RequestEmailVerificationCodeException

@Composable
fun EventHandler(
    eventDispatcher: EventChannel<ConfirmationEffect>,
    sendExternal: (ConfirmationEvent) -> Unit,
    snackbarHostState: SnackbarHostState,
    screenName: String
) {
    // The Context is read during composition because the collect lambda cannot read composition
    // locals, yet needs the Context for error handling and string lookup.
    val context = LocalContext.current
    eventDispatcher.collectOnUi {
        when (it) {
            is ConfirmationEffect.ShowCommonError -> {
                handleException(
                    snackbarHostState,
                    it.error,
                    context,
                    screenName
                )
            }
            ConfirmationEffect.CloseScreen -> {
                sendExternal(ConfirmationEvent.ResendClick)
            }
            ConfirmationEffect.Dismiss -> {
                sendExternal(ConfirmationEvent.BackClick)
            }
            is ConfirmationEffect.ShowRequestCodeError -> {
                // This when has no else branch, so it compiles only while these two cases cover
                // every subtype of it.e's type; adding a subtype forces a new message here.
                val messageId = when (it.e) {
                    is RequestEmailVerificationCodeException.EmailLimitExceededException -> R.string.email_confirm_code_error_too_many_requests
                    is RequestEmailVerificationCodeException.VerificationAttemptsLimitReachedException -> R.string.email_confirm_code_error_verification_requests_exceeded
                }
                // The resource id is resolved to text here because the snackbar helper takes a
                // string.
                val message = context.getString(messageId)
                snackbarHostState.showSnackbarMessage(message, SnackbarType.NEGATIVE)
            }
        }
    }
}
