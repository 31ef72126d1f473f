package deleteaccount

import app.errors.handleException
import app.extensions.showDisabledAlert
import app.snackbar.showSnackbarMessage
import app.state.Navigation
import app.state.ScreenEffect
import app.store.EventChannel
import app.mvi.Action
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.res.stringResource
import app.state.IdleState
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

/**
 * Turns one-shot screen effects into snackbars, alerts or outward navigation. Collection runs on
 * the UI side, so the snackbar and alert calls happen where they can show.
 */
@Composable
fun EventHandler(
    eventDispatcher: EventChannel<ScreenEffect>,
    sendAction: (Action) -> Unit,
    snackbarHostState: SnackbarHostState,
    sendExternal: (Navigation) -> Unit,
    screenName: String,
) {
    // Both messages are read from the same string resource
    val deletedRequestSuccessfully = stringResource(R.string.account_delete_request_sent)
    val deletePendingRequestWarning = stringResource(R.string.account_delete_request_sent)
    // Captured once per composition so the collect lambda below can hand it to error handling and
    // the alert without reading a composition local itself.
    val context = LocalContext.current

    eventDispatcher.collectOnUi { event ->
        when (event) {
            ScreenEffect.Hidden -> snackbarHostState.showSnackbarMessage(deletedRequestSuccessfully, SnackbarType.INFO)
            is ScreenEffect.ShowCommonError -> handleException(snackbarHostState, event.e, context, screenName)
            // Close leads home with the account marked deleted; Back opens the error result.
            ScreenEffect.Success -> sendExternal(Navigation.Close)
            ScreenEffect.Failure -> sendExternal(Navigation.Back)
            ScreenEffect.Closed ->
                snackbarHostState.showSnackbarMessage(
                    deletePendingRequestWarning,
                    type = SnackbarType.INFO
                )

            // The alert's action sends IdleState (the confirmed delete) back to the store, so confirming loops through the
            // store again rather than acting here.
            ScreenEffect.Loading -> context.showDisabledAlert(
                screenName,
                "Confirm"
            ) {
                setTitleRes(R.string.account_delete_confirm_title)
                addButtonRes(R.string.button_cancel) {}
                addButtonRes(R.string.account_delete) { sendAction(IdleState) }
            }
        }
    }
}
