package us.calrivo.twofa.ui.settings

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import app.ui.compose.LifecycleEventEffect
import app.store.JetpackStatefulStore
import settingsui.EventHandler
import settingsui.renderSettingsScreen
import twofasettings.Refresh
import twofasettings.SessionOneWayNavigationAction
import twofasettings.SettingsEffect
import twofasettings.SettingsState

/**
 * Settings screen whose store takes actions of any type.
 */
@Composable
fun TwoFASettingsScreen(
    store: JetpackStatefulStore<Any, SettingsState, SettingsEffect>,
    sendExternal: (SessionOneWayNavigationAction) -> Unit,
) {
    // Remembered so recomposition keeps the same snackbar host for the event handler.
    val snackbarHostState = remember { SnackbarHostState() }
    val sendAction = { action: Any -> store.process(action) }
    val state = store.collectState()

    EventHandler(
        store.stateObservable,
        snackbarHostState,
        sendExternal,
        state.value.settingsText,
    )
    // Reloads the settings every time the screen is resumed
    LifecycleEventEffect(null) { _, event ->
        when (event) {
            // Refresh is sent on every resume, including the first, so settings changed elsewhere
            // show up on return.
            Lifecycle.Event.ON_RESUME -> sendAction(Refresh)
            else -> {}
        }
    }

    renderSettingsScreen(
        state = state.value,
        sessionOneWayNavigationExternal = sendExternal,
        store = sendAction,
    )
}
