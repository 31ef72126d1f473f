package app.account.manage

import J0.d3_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.account.AccountEffect
import app.errors.handleException
import app.store.EventChannel
import appstore.AppStoreLauncher

/**
 * Shows common errors as a snackbar; the retry action opens the app store instead of repeating the
 * failed request.
 */
@Composable
fun EventHandler(
    eventDispatcher: EventChannel<AccountEffect>,
    snackbarHostState: d3_2,
    screenName: String,
) {
    val context = LocalContext.current
    // Only ShowCommonError is handled, so other effect types are dropped without a message.
    eventDispatcher.collectOnUi { event ->
        when (event) {
            is AccountEffect.ShowCommonError -> {
                handleException(
                    state = snackbarHostState,
                    exception = event.error,
                    context = context,
                    screen = screenName,
                    retry = {
                        AppStoreLauncher.open(context)
                    },
                    dismiss = {}
                )
            }
        }
    }
}
