/*
 * Renders the code-entry step of adding an email inside a themed surface, wiring one stateful
 * store to two composables. The store's state is collected here and the same value is read by both
 * children. The store's event dispatcher feeds the event handler, which also gets the outward
 * navigation callback. User actions from the content go back into the store. Both children share
 * one snackbar host and the same navigation callback.
 */
package us.calrivo.email.add.ui.compose.enterCode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.mvi.Action
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.support.SupportAction
import email.verification.presentation.EmailAddEffect
import email.verification.presentation.EmailAddNavigation
import email.verification.presentation.EnterEmailCodeState
import enterCode.EventHandler
import theme.ThemedSurface
import androidx.compose.material3.SnackbarHostState

@Composable
fun EnterEmailCodeScreen(
    store: JetpackStatefulStore<Action, EnterEmailCodeState, EmailAddEffect>,
    sendSupport: (SupportAction) -> Unit,
    sendExternal: (EmailAddNavigation) -> Unit
) {
    ThemedSurface.RenderSurface {
        // remember keeps the same focus requester and snackbar host across recompositions, so
        // focus and queued snackbars survive state changes.
        val focusRequester = remember { FocusRequester() }
        val snackbarHostState = remember { SnackbarHostState() }
        val state = store.collectState()
        // The store's send action, so actions from the content go straight to the store.
        val onAction = store.getSendAction() as StoreLambda

        // with lets screenName be read straight from the current state for the handler.
        with(state.value) {
            EventHandler(
                eventDispatcher = store.eventDispatcher,
                snackbarHostState = snackbarHostState,
                screenName = screenName,
                sendExternal = sendExternal,
            )
            EnterEmailCodeContent(
                state = state.value,
                onAction = onAction,
                focusRequester = focusRequester,
                snackbarHostState = snackbarHostState,
                sendSupport = sendSupport,
                sendExternal = sendExternal,
            )
        }
    }
}
