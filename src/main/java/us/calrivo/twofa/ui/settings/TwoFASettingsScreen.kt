/*
 * Builds the two-factor settings screen. It collects the store's state and renders it, and it
 * sends store events to EventHandler under SCREEN_NAME. A Refresh action is also sent on resume.
 */
package us.calrivo.twofa.ui.settings

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import app.ui.compose.lifecycleEventEffect as LifecycleEventEffect
import app.store.JetpackStatefulStore
import app.ui.twofa.EventHandler
import app.onboarding3.SessionEvents as SessionOneWayNavigationAction
import app.twofa.contract.InitializeScreenAction as Refresh
import app.twofa.contract.TwoFaEvent as SettingsEffect
import app.twofa.contract.BrateNexInfo as SettingsState
import app.mvi.Action

@Composable
fun TwoFASettingsScreen(
    store: JetpackStatefulStore<Action, SettingsState, SettingsEffect>,
    sendExternal: (SessionOneWayNavigationAction) -> Unit,
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val sendAction = store.getSendAction()
    val state = store.collectState()

    // The snackbar host comes before sendExternal here, unlike the password screens' handlers.
    EventHandler(
        store.eventDispatcher,
        snackbarHostState,
        sendExternal,
        SCREEN_NAME,
    )
    // Reloads the settings every time the screen is resumed
    LifecycleEventEffect { _, event ->
        when (event) {
            // Events other than ON_RESUME are ignored. This way, returning from another screen or
            // from the background reloads the data.
            Lifecycle.Event.ON_RESUME -> sendAction(Refresh)
            else -> {}
        }
    }

    // The rendered content gets the latest state, the store's send action and the navigation
    // callback as it is.
    renderSettingsScreen(
        state = state.value,
        sessionOneWayNavigationExternal = sendExternal,
        store = sendAction,
    )
}

/** The name the settings sheet reports its errors under. */
const val SCREEN_NAME = "TwoFA_Settings"
