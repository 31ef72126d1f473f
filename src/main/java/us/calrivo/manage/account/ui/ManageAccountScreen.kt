/*
 * Builds the manage-account screen from a store. It collects the store's state, routes the store's
 * events to a remembered snackbar host, sends ResetAction each time the screen resumes, and
 * renders ManageAccountSheet with the current state and the external navigation callback.
 */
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
import app.account.manage.ManageAccountBody as ManageAccountSheet
import androidx.compose.material3.SnackbarHostState
import app.store.JetpackStatefulStore
import app.mvi.Action
import androidx.lifecycle.compose.LifecycleEventEffect
import app.ui.compose.applySystemBarColors

@Composable
fun ManageAccountScreen(
    sendExternal: (AccountNavigation) -> Unit,
    store: JetpackStatefulStore<Action, ManageAccountState, AccountEffect>
) {
    val sendAction = store.getSendAction()
    val state by store.collectState()
    applySystemBarColors(null)

    // remember keeps one SnackbarHostState across recompositions, so snackbars that EventHandler
    // shows survive state changes.
    val snackbarHostState = remember { SnackbarHostState() }
    EventHandler(store.eventDispatcher, snackbarHostState, state.screenName)

    // Only ON_RESUME is handled; every other lifecycle event is ignored
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        // This also runs on the first resume after the screen appears, so the store is reset each
        // time the screen comes into view.
        sendAction(ResetAction)
    }

    ManageAccountSheet(
        sendExternal = sendExternal,
        state = state
    )
}
