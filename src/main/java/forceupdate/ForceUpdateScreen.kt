/*
 * Wraps the force-update body in a stateless content screen that hosts the given snackbar state,
 * and forwards the state and callbacks to the body.
 */
package forceupdate

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import app.store.StoreLambda
import app.update.ForceUpdateState
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

@Composable
internal fun ForceUpdateScreen(
    state: ForceUpdateState,
    sendAction: StoreLambda,
    sendSupport: StoreLambda,
    snackbarHostState: SnackbarHostState,
    onBackPress: Function0<Unit>,
    debugClick: Function0<Unit>,
) {
    StatelessContentScreen(snackbarHostState) {
        // Callbacks map by role: sendSupport becomes scope, onBackPress becomes onRetry and
        // debugClick becomes onDismiss.
        ForceUpdateBodyContent(
            model = state,
            onPrimaryClick = sendAction,
            scope = sendSupport,
            onRetry = onBackPress,
            onDismiss = debugClick,
        )
    }
}
