/*
 * Renders the email-entry step in a themed surface, connecting a stateful store to an event
 * handler and the signup content. Both children share one remembered snackbar host. The handler
 * takes the store's dispatcher, the screen name from state and the navigation callback. The
 * content gets the state, the send action and the focus requester.
 */
package us.calrivo.email.add.ui.compose.enterEmail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.email.EmailEffect
import app.email.EmailNavigation
import app.email.EnterEmailState as EmailState
import app.mvi.Action as EnterEmailAction
import app.store.JetpackStatefulStore
import app.ui.compose.applySystemBarColors
import theme.ThemedSurface
import androidx.compose.material3.SnackbarHostState

@Composable
fun EnterEmailScreen(
    store: JetpackStatefulStore<EnterEmailAction, EmailState, EmailEffect>,
    sendExternal: (EmailNavigation) -> Unit
) {
    ThemedSurface.RenderSurface {
        val focusRequester = remember { FocusRequester() }
        val snackbarHostState = remember { SnackbarHostState() }
        val state = store.collectState()
        // Unlike the code-entry screen, the send action is passed on without a cast.
        val onAction = store.getSendAction()

        with(state.value) {
            applySystemBarColors(null)
            EventHandler(
                store.eventDispatcher,
                snackbarHostState,
                screenName,
                sendExternal,
            )
            SignupEmailContent(
                state = state.value,
                onAction = onAction,
                focusRequester = focusRequester,
                snackbarHostState = snackbarHostState,
                sendExternal = sendExternal,
            )
        }
    }
}
