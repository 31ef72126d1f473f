package us.calrivo.app.content.region

import J0.d3_2
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import compose.navArgs
import compose.viewModel
import content.region.InitializeAction
import content.region.SendCloseAnalyticEventAction
import app.ui.compose.OnCreateEffect
import app.ui.compose.SystemBarsEffect
import app.region.ui.ContentRegionScreen
import app.region.ui.RegionViewModel
import app.content.region.EventHandler
import app.content.region.SelectRegionScreenArgs

/**
 * Screen for choosing a region; the route's source argument is converted once for the initialize
 * action and again for the content.
 */
@Composable
fun SelectRegionScreen() {
    val args: SelectRegionScreenArgs by navArgs()
    val store = viewModel<RegionViewModel>().store
    val state by store.state()
    val sendAction = store.sendAction
    // Remembered so the event handler and the content share one snackbar host across
    // recompositions.
    val snackbarHostState = remember { d3_2() }
    // The initialize action is sent once when the screen is created, not on every recomposition.
    OnCreateEffect {
        sendAction(InitializeAction(source = args.source.toSource()))
    }
    // Keyed on sendAction so the back callback is rebuilt only when the store's dispatcher
    // changes.
    val dismiss: () -> Unit = remember(sendAction) {
        { sendAction(SendCloseAnalyticEventAction) }
    }
    // Back press sends the close analytics action instead of popping the screen directly.
    BackHandler(onBack = dismiss)
    SystemBarsEffect(null)
    app.content.region.EventHandler(
        snackbarHostState = snackbarHostState,
        screen = state.screenName,
    )
    ContentRegionScreen(
        state = state,
        snackbarHostState = snackbarHostState,
        sendAction = sendAction,
        source = args.source.toSource(),
    )
}
