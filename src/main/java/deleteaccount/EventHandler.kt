package deleteaccount

import app.errors.handleException
import app.extensions.showDisabledAlert
import app.resources.StringResources
import app.snackbar.showSnackbarMessage
import app.state.Navigation
import app.state.ScreenEffect
import app.store.EventChannel
import app.store.StoreLambda
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import ui.layout.SnackbarController
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

/**
 * Turns one-shot screen effects into snackbars, alerts or outward navigation. Collection runs on
 * the UI side, so the snackbar and alert calls happen where they can show.
 */
@Composable
fun EventHandler(
    eventDispatcher: EventChannel,
    sendAction: StoreLambda,
    snackbarHostState: SnackbarController,
    sendExternal: (Navigation) -> Unit,
    screenName: String,
) {
    // Both messages are read from the same string resource
    val deletedRequestSuccessfully = StringResources.getString(R.string.account_delete_request_sent)
    val deletePendingRequestWarning = StringResources.getString(R.string.account_delete_request_sent)
    // Captured once per composition so the collect lambda below can hand it to error handling and
    // the alert without reading a composition local itself.
    val context = LocalContext.current

    eventDispatcher.collectOnUi { event ->
        when (event) {
            ScreenEffect.Hidden -> snackbarHostState.showSnackbarMessage(deletedRequestSuccessfully, SnackbarType.INFO)
            is ScreenEffect.ShowCommonError -> snackbarHostState.handleException(event.error, context, screenName)
            ScreenEffect.Success -> sendExternal(Navigation.Back)
            ScreenEffect.Failure -> sendExternal(Navigation.Close)
            ScreenEffect.Closed ->
                snackbarHostState.showSnackbarMessage(
                    deletePendingRequestWarning,
                    type = SnackbarType.INFO
                )

            // The alert's action sends Confirm back to the store, so confirming loops through the
            // store again rather than acting here.
            ScreenEffect.Loading -> showDisabledAlert(
                context,
                screenName,
                "Confirm"
            ) { sendAction(Confirm) }
        }
    }
}
