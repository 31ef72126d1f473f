package us.calrivo.email.add.ui.compose.enterCode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.store.JetpackStatefulStore
import app.support.SupportAction
import email.verification.presentation.EmailAddEffect
import email.verification.presentation.EmailAddNavigation
import email.verification.presentation.EnterEmailCodeState
import theme.ThemedSurface
import ui.layout.SnackbarHostState

@Composable
fun EnterEmailCodeScreen(
    store: JetpackStatefulStore<EnterEmailCodeAction, EnterEmailCodeState, EmailAddEffect>,
    sendSupport: (SupportAction) -> Unit,
    sendExternal: (EmailAddNavigation) -> Unit
) {
    ThemedSurface.RenderSurface {
        // Remembered so focus and snackbar state survive recomposition; a new instance each pass
        // would lose requested focus and queued messages.
        val focusRequester = remember { FocusRequester() }
        val snackbarHostState = remember { SnackbarHostState() }
        val state = store.collectAsState()
        // Delegates to the store's sendAction, so actions from the content go straight to the
        // store.
        val onAction by store::sendAction

        with(state.value) {
            // Effects are handled before the content is drawn, reporting through the same snackbar
            // host the content shows.
            EventHandler(
                store.eventDispatcher,
                snackbarHostState,
                screenName,
                sendExternal,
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
