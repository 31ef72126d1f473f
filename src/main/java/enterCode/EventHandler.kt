/*
 * Collects the store's one-time EmailAddEffect events and turns each into a UI side effect. Common
 * errors go to snackbarHostState together with screenName, and add errors go through the
 * add-specific handler. The success message is shown through the hosting activity. Both finish
 * effects are forwarded to sendExternal as the matching EmailAddNavigation value.
 */
package enterCode

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.alerts.SnackbarShower
import app.errors.handleException
import app.feedback.handleAddException
import app.store.EventChannel
import app.ui.compose.findActivity
import email.verification.presentation.EmailAddEffect
import email.verification.presentation.EmailAddNavigation
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.R

@Composable
fun EventHandler(
    eventDispatcher: EventChannel<EmailAddEffect>,
    snackbarHostState: SnackbarHostState,
    sendExternal: (EmailAddNavigation) -> Unit,
    screenName: String,
) {
    // This context is handed to both error handlers.
    val context = LocalContext.current
    // If the context does not resolve to an activity, requireNotNull throws during composition,
    // before any event arrives.
    val activity = requireNotNull(LocalContext.current.findActivity())
    // Each effect is handled once as it arrives; the finishing effects leave the screen through the
    // external callback rather than the store.
    eventDispatcher.collectOnUi { event ->
        when (event) {
            is EmailAddEffect.ShowCommonError ->
                handleException(snackbarHostState, event.error, context, screenName)

            is EmailAddEffect.ShowEmailAddError -> snackbarHostState.handleAddException(
                exception = event.error,
                context = context,
            )

            // The plain finish carries no data, while the TwoFA variant below passes
            // isExternalFlow on to the caller.
            EmailAddEffect.FinishEmailAddFlow -> sendExternal(EmailAddNavigation.FinishEmailAdd)

            // The cast throws unless the hosting activity implements SnackbarShower.
            EmailAddEffect.ShowAddEmailSuccessSnack -> (activity as SnackbarShower).showSnackbar(
                R.string.add_email_success,
                null,
                null,
                SnackbarType.SUCCESS,
            )

            is EmailAddEffect.FinishEmailAddForTwoFAFlow -> sendExternal(EmailAddNavigation.FinishEmailAddForTwoFA(event.isExternalFlow))
        }
    }
}
