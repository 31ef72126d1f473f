/*
 * Renders the users screen from a store. It collects the store's state and passes the store's
 * event dispatcher to an event handler that can show snackbars and forward intents outward. It
 * then draws the body with the store's send action.
 */
package us.calrivo.users.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.events.EventHandler
import app.events.UsersBody
import app.mvi.Action
import app.store.JetpackStatefulStore
import app.users.UserProfileIntent
import app.users.UsersIntent
import app.users.UsersState
import androidx.compose.material3.SnackbarHostState

@Composable
internal fun UsersScreen(
    store: JetpackStatefulStore<Action, UsersState, UserProfileIntent>,
    sendExternal: (UsersIntent) -> Unit,
    isEnabled: Boolean = true
) {
    val state = store.collectState()
    // Remembered so one host survives recomposition. The event handler and the body get the same
    // host, so snackbars raised by events appear in the body.
    val snackbarHostState = remember { SnackbarHostState() }
    val sendAction = store.getSendAction()

    EventHandler(
        eventDispatcher = store.eventDispatcher,
        snackbarHostState = snackbarHostState,
        sendExternal = sendExternal,
        screenName = state.value.screenName
    )
    // The stateless list body, drawn from the current state and the same snackbar host.
    UsersBody(
        snackbarHostState = snackbarHostState,
        sendAction = sendAction,
        state = state.value,
        enabled = isEnabled
    )
}
