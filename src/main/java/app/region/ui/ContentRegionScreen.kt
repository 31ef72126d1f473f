package app.region.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import app.cards.SendUserActionLambda
import app.comments.CommentModifierContent
import app.store.StoreLambda
import content.region.ContentRegionState
import us.calrivo.content.region.controller.settings.ContentRegionAction
import us.calrivo.coreui.compose.uicomponents.content.ContentScreen

@Composable
fun showContentRegion(state: ContentRegionState, snackbarHostState: SnackbarHostState, sendAction: StoreLambda, source: ContentRegionAction.Source) {
    val loadingState = state.loadingState
    ContentScreen(
        loadingState = loadingState,
        onRetry =
            androidx.compose.runtime.remember(
                sendAction,
                source
            ) { SendUserActionLambda(2, source, sendAction) },
        snackbarHostState = snackbarHostState,
        retryErrorContent = { RetryErrorContent(sendAction = sendAction) },
        content = { CommentModifierContent(state = state, sendAction = sendAction) }
    )
}
