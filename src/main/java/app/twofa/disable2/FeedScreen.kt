package app.twofa.disable2

import J0.d3_2
import app.store.StoreLambda
import bratenex.BrateNexState
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen
import androidx.compose.runtime.Composable

/**
 * Lays out the disable screen: the action button routes through sendExternal, while the body
 * receives state plus the store and support senders.
 */
@Composable
fun Content(
    sendAction: StoreLambda,
    sendExternal: (Any) -> Unit,
    snackbarHostState: d3_2,
    sendSupport: StoreLambda,
    state: BrateNexState
) {
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
        actionButton = {
            ActionButtonContent(
                appRouterLambda = sendExternal
            )
        },
    ) {
        BrateNexBodyContent(
            state = state,
            sendAction = sendAction,
            sendSupport = sendSupport
        )
    }
}
