package us.calrivo.users.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.events.EventHandler
import app.store.JetpackStatefulStore
import app.users.UsersExternalEvent
import app.users.UsersIntent
import app.users.UsersState
import ui.layout.SnackbarHostState

@Composable
fun UsersScreen(
    store: JetpackStatefulStore<Any, UsersState, UsersIntent>,
    sendExternal: (UsersExternalEvent) -> Unit,
    isEnabled: Boolean = true
) {
    val state = store.collectState()
    // remember keeps one SnackbarHostState across recompositions, so EventHandler and the screen
    // below share the same host.
    val snackbarHostState = remember { SnackbarHostState() }
    val sendAction = store.getSendAction()

    EventHandler(
        effects = store.effects,
        snackbarHostState = snackbarHostState,
        sendExternal = sendExternal,
        screenName = state.value.screenName
    )
    // The fully qualified name selects the overload that takes a plain state and a snackbar host,
    // so this is not a recursive call.
    us.calrivo.users.ui.UsersScreen(
        snackbarHostState = snackbarHostState,
        sendAction = sendAction,
        state = state.value,
        isEnabled = isEnabled
    )
}
