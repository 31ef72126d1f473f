/*
 * Collects account effects from the channel and turns each ShowCommonError into handleException,
 * which reports through the given snackbar host. The screen name is passed on as the message used
 * after two-factor verification.
 */
package app.account.manage

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.account.AccountEffect
import app.errors.handleException
import app.store.EventChannel
import appstore.AppStoreLauncher

@Composable
fun EventHandler(
    eventDispatcher: EventChannel<AccountEffect>,
    snackbarHostState: SnackbarHostState,
    screenName: String,
) {
    // The context is read during composition and captured by the collector, so both callbacks
    // below use it.
    val context = LocalContext.current
    eventDispatcher.collectOnUi { event ->
        when (event) {
            is AccountEffect.ShowCommonError -> {
                // After handling, AppStoreLauncher opens with the same context; a canceled flow
                // does nothing.
                handleException(
                    snackbarHostState = snackbarHostState,
                    commonException = event.e,
                    context = context,
                    messageAfterTwoFaVerification = screenName,
                    onExceptionHandled = {
                        AppStoreLauncher.open(context)
                    },
                    canceledFlowAction = {}
                )
            }
        }
    }
}
