package us.calrivo.manage.account.ui

import app.account.AccountEffect
import app.account.AccountNavigation
import app.account.ManageAccountState
import app.account.ResetAction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import app.account.manage.EventHandler
import manageaccount.ManageAccountSheet
import snackbar.SnackbarHostState
import app.store.JetpackStatefulStore
import app.ui.compose.LifecycleEventEffect
import uitools.applySystemBarColors

@Composable
fun ManageAccountScreen(
    sendExternal: (AccountNavigation) -> Unit,
    store: JetpackStatefulStore<Any, ManageAccountState, AccountEffect>
) {
    val sendAction = JetpackStatefulStore.sendAction(store, store.actions)
    val state by store.collectState()
    applySystemBarColors(null)

    // Remembered so the same snackbar host survives recomposition and the event handler keeps
    // showing messages in one place.
    val snackbarHostState = remember { SnackbarHostState() }
    EventHandler(store.eventDispatcher, snackbarHostState, state.screenName)

    // Only ON_RESUME is handled; every other lifecycle event is ignored
    LifecycleEventEffect(null) { _, event ->
        when (event) {
            // Sends ResetAction on every resume, including the first, so state is reset whenever
            // the screen returns to the foreground.
            Lifecycle.Event.ON_RESUME -> sendAction(ResetAction)
            else -> Unit
        }
    }

    ManageAccountSheet(
        sendExternal = sendExternal,
        state = state
    )
}
