/*
 * Lays out the auth method selection screen. ContentScreen shows the method list for the loaded
 * content under a navigation bar, and while state.isLoading a loader covers it all. The main
 * sender feeds the content, the back button and the callback below, while the support sender
 * reaches only the bar's support button.
 */
package auth.eventhandler

import agreements.OpenUrlAction as AgreementsEffect
import app.mvi.Action
import agreements.AgreementsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import auth.screen.MethodSelectionState
import app.ui.progress.Loader
import theme.AppTheme
import us.calrivo.coreui.compose.uicomponents.content.ContentScreen

@Composable
fun AuthMethodSelectionContent(
    sendAction: StoreLambda,
    sendSupport: StoreLambda,
    agreementsStore: JetpackStatefulStore<Action, AgreementsState, AgreementsEffect>,
    snackbarHostState: SnackbarHostState,
    state: MethodSelectionState
) {
    // The callback is remembered per sender, so recomposition keeps one instance, and invoking it
    // sends ScreenOpened again.
    ContentScreen(
        state.contentState,
        remember(sendAction) { SendActionLambda(sendAction, 0) },
        snackbarHostState,
        { ScaffoldContent(sendAction, sendSupport) },
    ) { content ->
        AuthMethodContent(state, sendAction, agreementsStore, content)
    }
    // Full-screen loader drawn over the content.
    if (state.isLoading) {
        Box(
            modifier = Modifier.fillMaxSize().background(AppTheme.colors.backgroundPrimary, RectangleShape),
            contentAlignment = Alignment.Center
        ) {
            Loader()
        }
    }
}
