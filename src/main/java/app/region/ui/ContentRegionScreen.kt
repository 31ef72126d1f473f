/*
 * Renders the region selection screen by handing the state's loading state to ContentScreen, with
 * a title bar and the region list as its parts. The retry callback is built from the screen source
 * and the store dispatcher.
 */
package app.region.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import app.cards.SendUserActionLambda
import app.store.StoreLambda
import content.region.ContentRegionState
import us.calrivo.content.region.controller.settings.ContentRegionAction
import us.calrivo.coreui.compose.uicomponents.content.ContentScreen

@Composable
fun showContentRegion(state: ContentRegionState, snackbarHostState: SnackbarHostState, sendAction: StoreLambda, source: ContentRegionAction.Initialize.Screen) {
    // Only the loading state drives ContentScreen itself; the region list, selection, search text
    // and screen name are read from state inside the content lambda.
    val loadingState = state.loadingState
    // The retry handler is remembered, keyed on sendAction and source, so recompositions reuse it
    // until either changes; it is then wrapped in a plain lambda for the retry parameter.
    ContentScreen(
        state = loadingState,
        retry =
            androidx.compose.runtime.remember(
                sendAction,
                source
            ) { SendUserActionLambda(2, source, sendAction) }.let { retry -> { retry() } },
        snackbarHostState = snackbarHostState,
        // The title bar with its back button; the content is the region list with its search field.
        topBar = { RetryErrorContent(sendAction = sendAction) },
        content = { selectRegionElement(state.regionsToShow, sendAction, state.selectedRegion, state.searchFieldValue, state.screenName) }
    )
}
