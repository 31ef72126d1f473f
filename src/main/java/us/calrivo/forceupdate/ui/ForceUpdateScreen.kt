/*
 * Shows the forced or soft update screen together with a support bottom sheet. Two stores drive
 * it. The update store supplies the state and receives the init action. The support store takes
 * actions from both the content and the sheet. The event handler, the content and the sheet all
 * share one snackbar host.
 */
package us.calrivo.forceupdate.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.material3.ExperimentalMaterial3Api
import app.bottomsheet.rememberSheetState as rememberBottomSheetScaffoldState
import app.ui.compose.onCreateEffect as OnCreateEffect
import app.ui.compose.applySystemBarColors as SystemBarsEffect
import app.update.ForceUpdateState
import app.update.MarketAction
import app.update.ScreenAction
import forceupdate.EventHandler
import forceupdate.ForceUpdateScreen as ForceUpdateContent
import app.store.StoreLambda
import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.support.ui.SupportBottomSheet

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ForceUpdateScreen(
    store: JetpackStatefulStore<ScreenAction, ForceUpdateState, MarketAction>,
    supportStore: JetpackStatefulStore<SupportAction, SupportState, SupportEffect>,
    isSoftUpdate: Boolean,
    onBackPress: () -> Unit,
    debugClick: () -> Unit,
) {
    // Read through delegation, so each use gets the store's current state value.
    val state by store.collectState()
    val sendAction = store.getSendAction() as StoreLambda
    // Remembered so that one host instance survives recomposition and all three consumers post to
    // it.
    val snackbarHostState = remember { SnackbarHostState() }
    OnCreateEffect {
        // The content never receives isSoftUpdate directly; the store learns which variant applies
        // only through this action.
        sendAction(ScreenAction.InitializeScreen(isSoftUpdate))
    }

    SystemBarsEffect(null)
    EventHandler(store.eventDispatcher, snackbarHostState)

    ForceUpdateContent(
        state = state,
        sendAction = sendAction,
        sendSupport = supportStore.getSendAction() as StoreLambda,
        snackbarHostState = snackbarHostState,
        onBackPress = onBackPress,
        debugClick = debugClick,
    )
    // The sheet gets the same snackbar host as the content, so messages from either store appear
    // in one place.
    SupportBottomSheet(
        bottomSheetState = rememberBottomSheetScaffoldState(),
        store = supportStore,
        snackbarHostState = snackbarHostState,
    )
}
