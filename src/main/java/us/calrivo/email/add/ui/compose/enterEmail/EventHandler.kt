package us.calrivo.email.add.ui.compose.enterEmail

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.email.EmailEffect
import app.email.EmailNavigation
import app.errors.handleException
import app.feedback.handleAddException
import app.store.EventChannel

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
            // Each refusal of the e-mail gets its own message.
            is EmailEffect.ShowEmailAddError -> snackbarHostState.handleAddException(it.error, context)
        }
    }
}
