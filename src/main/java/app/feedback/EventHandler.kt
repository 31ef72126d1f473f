/*
 * Turns one-off email effects from an event channel into navigation or snackbars while the
 * composable is in composition. EventHandler collects EmailEffect values on the UI. Navigation
 * goes straight to sendExternal. Errors go either to the shared exception handler or to
 * handleAddException, which maps each add-email failure to a localized negative snackbar.
 */
package app.feedback

import J0.d3_2
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalContext
import app.email.EmailEffect
import app.email.EmailNavigation
import app.errors.handleException
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.email.add.domain.EmailAddException

@Composable
fun EventHandler(
    changed: Int,
    eventDispatcher: EventChannel,
    snackbarHostState: d3_2,
    composer: Composer,
    screenName: String,
    sendExternal: (EmailNavigation) -> Unit
) {
    // The context is read here, in composable scope, because the collector lambda below is not
    // composable; the captured context later resolves the snackbar strings.
    val context = LocalContext.current
    eventDispatcher.collectOnUi<EmailEffect>({
        when (it) {
            is EmailEffect.NavigateEnterCode -> sendExternal(
                EmailNavigation.NavigateToCode(it.email)
            )
            is EmailEffect.ShowCommonError -> {
                // General errors go to the shared handler, with screenName passed as its fileName
                // argument.
                handleException(
                    hostState = snackbarHostState,
                    throwable = it.error,
                    context = context,
                    fileName = screenName
                )
            }
            is EmailEffect.ShowEmailAddError -> {
                handleAddException(snackbarHostState, it.error, context)
            }
        }
    }, composer)
}

suspend fun handleAddException(
    snackbarHost: d3_2,
    e: EmailAddException,
    context: Context
) {
    // Each known subtype gets one fixed string resource, and all of them are shown as NEGATIVE.
    // Because this when is a statement, any other subtype shows nothing.
    when (e) {
        is EmailAddException.AlreadyUsedEmailException -> {
            snackbarHost.showSnackbarMessage(
                message = context.getString(R.string.email_already_used),
                type = SnackbarType.NEGATIVE
            )
        }
        is EmailAddException.EmailAlreadyFilledException -> {
            snackbarHost.showSnackbarMessage(
                message = context.getString(R.string.email_already_exist),
                type = SnackbarType.NEGATIVE
            )
        }
        is EmailAddException.UserNotFoundException -> {
            snackbarHost.showSnackbarMessage(
                message = context.getString(R.string.user_not_found),
                type = SnackbarType.NEGATIVE
            )
        }
        is EmailAddException.VerificationCodeAbsentException -> {
            snackbarHost.showSnackbarMessage(
                message = context.getString(R.string.verification_code_absent),
                type = SnackbarType.NEGATIVE
            )
        }
        is EmailAddException.VerificationCodeInvalidException -> {
            snackbarHost.showSnackbarMessage(
                message = context.getString(R.string.verification_code_invalid),
                type = SnackbarType.NEGATIVE
            )
        }
    }
}
