/*
 * Builds the region selection screen from the navigation arguments and the store held by
 * RegionViewModel, and sends InitializeAction with the argument source. One snackbar host state is
 * shared by the event handler, which reads dialog actions from the store's event channel, and the
 * content screen, which renders the state and sends user actions through the same sendAction.
 */
package us.calrivo.app.content.region

import androidx.compose.material3.SnackbarHostState
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import compose.navArgs
import org.koin.androidx.compose.koinViewModel as viewModel
import content.region.InitializeAction
import content.region.SendCloseAnalyticEventAction
import app.ui.compose.onCreateEffect as OnCreateEffect
import app.ui.compose.applySystemBarColors as SystemBarsEffect
import app.region.ui.showContentRegion as ContentRegionScreen
import app.region.ui.RegionViewModel
import app.content.region.EventHandler
import app.store.EventChannel
import app.store.StoreLambda
import content.region.ContentRegionDialogAction
import content.region.ContentRegionState
import app.content.region.SelectRegionScreenArgs

@Composable
fun SelectRegionScreen() {
    val args: SelectRegionScreenArgs by navArgs()
    val store = viewModel<RegionViewModel>().serviceLazy.value
    val state = store.collectState().value as ContentRegionState
    val sendAction = store.getSendAction() as StoreLambda
    // Remembered so that the event handler and the content screen keep the same host across
    // recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    OnCreateEffect {
        sendAction(InitializeAction(source = args.source.toSource()))
    }
    // Keyed on sendAction, so the lambda is rebuilt only when the store's send function changes.
    // While it is registered, a back press dispatches SendCloseAnalyticEventAction in place of the
    // default back handling.
    val dismiss: () -> Unit = remember(sendAction) {
        { sendAction(SendCloseAnalyticEventAction) }
    }
    BackHandler(onBack = dismiss)
    SystemBarsEffect(null)
    // The type argument of the event channel can't be checked at runtime, so the unchecked-cast
    // warning is suppressed.
    @Suppress("UNCHECKED_CAST")
    app.content.region.EventHandler(
        eventDispatcher = store.eventDispatcher as EventChannel<ContentRegionDialogAction>,
        snackbarHostState = snackbarHostState,
        screenName = state.screenName,
    )
    ContentRegionScreen(
        state = state,
        snackbarHostState = snackbarHostState,
        sendAction = sendAction,
        source = args.source.toSource(),
    )
}
