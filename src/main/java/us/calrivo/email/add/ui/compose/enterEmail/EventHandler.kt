package us.calrivo.email.add.ui.compose.enterEmail

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.email.EmailEffect
import app.email.EmailNavigation
import app.errors.handleException
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.email.add.domain.EmailAddException

/**
 * One-off effects of the add-e-mail screen: a sent code moves on to code entry (outside this
 * screen), errors show in the screen's snackbar host.
 */
@Composable
internal fun EventHandler(
    eventDispatcher: EventChannel<EmailEffect>,
    snackbarHostState: SnackbarHostState,
    screenName: String,
    sendExternal: (EmailNavigation) -> Unit,
) {
    val context = LocalContext.current
    eventDispatcher.collectOnUi {
        when (it) {
            is EmailEffect.NavigateEnterCode -> sendExternal(EmailNavigation.NavigateToCode(it.email))
            is EmailEffect.ShowCommonError -> handleException(snackbarHostState, it.error, context, screenName)
            is EmailEffect.ShowEmailAddError -> {
                // Each refusal of the e-mail gets its own message.
                val message = when (it.error) {
                    is EmailAddException.AlreadyUsedEmailException -> R.string.email_already_used
                    is EmailAddException.EmailAlreadyFilledException -> R.string.email_already_exist
                    is EmailAddException.UserNotFoundException -> R.string.user_not_found
                    is EmailAddException.VerificationCodeAbsentException -> R.string.verification_code_absent
                    is EmailAddException.VerificationCodeInvalidException -> R.string.verification_code_invalid
                }
                snackbarHostState.showSnackbarMessage(context.getString(message), SnackbarType.NEGATIVE)
            }
        }
    }
}
