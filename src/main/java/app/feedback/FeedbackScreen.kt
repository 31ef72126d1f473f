/*
 * Builds the feedback screen: a stateless screen wrapper gets the shared snackbar host, a
 * navigation bar in its snackbar slot and the email entry form as its content.
 */
package app.feedback

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import app.email.EmailState
import app.store.StoreLambda
import ui.layout.SnackbarHostState
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

object FeedbackScreen {
    @Composable
    fun show(
        state: EmailState,
        sendAction: StoreLambda,
        focusRequester: FocusRequester,
        snackbarHostState: SnackbarHostState,
        sendExternal: (Any) -> Unit
    ) {
        // Both slots are new callable objects on each call; the bar needs only sendExternal, the
        // form needs state, actions and focus.
        StatelessContentScreen(
            snackbarHostState = snackbarHostState,
            snackbarContent = FeedbackSnackbar(sendExternal),
            content = ScreenContent(state, sendAction, focusRequester)
        )
    }
}
