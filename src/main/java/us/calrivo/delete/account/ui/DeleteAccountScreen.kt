/*
 * Builds the delete-account screen around a store. The store's action sender and one snackbar host
 * go to both the event handler and the body, so both use the same sender and host. The screen name
 * comes from the store's collected state.
 */
package us.calrivo.delete.account.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.state.DeleteAccountState
import app.state.Navigation
import app.state.ScreenEffect
import cl.DeleteAccountBody as DeleteAccountContent
import deleteaccount.EventHandler
import app.store.JetpackStatefulStore
import app.mvi.Action
import app.ui.compose.applySystemBarColors

@Composable
fun DeleteAccountScreen(
    sendExternal: (Navigation) -> Unit,
    store: JetpackStatefulStore<Action, DeleteAccountState, ScreenEffect>
) {
    val sendAction = store.getSendAction()
    // Remembered so the same host survives recomposition; otherwise the handler and body would get
    // a fresh instance on every pass.
    val scaffoldState = remember { SnackbarHostState() }

    applySystemBarColors(null)

    EventHandler(
        eventDispatcher = store.eventDispatcher,
        sendAction = sendAction,
        snackbarHostState = scaffoldState,
        screenName = store.collectState().value.screenName,
        sendExternal = sendExternal
    )

    DeleteAccountContent(
        snackbarHostState = scaffoldState,
        sendExternal = sendExternal,
        sendAction = sendAction
    )
}
