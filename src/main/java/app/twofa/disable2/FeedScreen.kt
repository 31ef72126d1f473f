/*
 * Builds the screen as a stateless content scaffold that passes the snackbar host state straight
 * through. The top bar gets only sendExternal; the body gets the state plus sendAction and
 * sendSupport, so those two callbacks never reach the top bar.
 */
package app.twofa.disable2

import androidx.compose.material3.SnackbarHostState
import app.store.StoreLambda
import bratenex.BrateNexAction
import bratenex.BrateNexState
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen
import androidx.compose.runtime.Composable

@Composable
fun Content(
    sendAction: StoreLambda,
    sendExternal: (BrateNexAction) -> Unit,
    snackbarHostState: SnackbarHostState,
    sendSupport: StoreLambda,
    state: BrateNexState
) {
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
        topBar = {
            ActionButtonContent(
                sendExternal = sendExternal
            )
        },
    ) {
        // The body renders only from the passed state, so the screen updates only when the caller
        // supplies a new state.
        BrateNexBodyContent(
            state = state,
            sendAction = sendAction,
            sendSupport = sendSupport
        )
    }
}
