package us.calrivo.forceupdate.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import bottomsheet.rememberBottomSheetScaffoldState
import app.ui.compose.OnCreateEffect
import app.ui.compose.SystemBarsEffect
import app.update.ForceUpdateState
import app.update.MarketAction
import app.update.ScreenAction
import forceupdateui.EventHandler
import forceupdateui.ForceUpdateContent
import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.support.ui.SupportBottomSheet

@Composable
fun ForceUpdateScreen(
    store: JetpackStatefulStore<ScreenAction, ForceUpdateState, MarketAction>,
    supportStore: JetpackStatefulStore<SupportAction, SupportState, SupportEffect>,
    isSoftUpdate: Boolean,
    onBackPress: () -> Unit,
    debugClick: () -> Unit,
) {
    val state by store.collectState()
    val sendAction = store.getSendAction()
    // Remembered so the same snackbar host survives recomposition and is shared by the event
    // handler, the content and the support sheet.
    val snackbarHostState = remember { SnackbarHostState() }
    // Runs once when the screen is created, telling the store whether this is a soft or forced
    // update before any user action.
    OnCreateEffect {
        sendAction(ScreenAction.InitializeScreen(isSoftUpdate))
    }

    SystemBarsEffect(null)
    EventHandler(store.stateObservable, snackbarHostState)

    ForceUpdateContent(
        state = state,
        sendAction = sendAction,
        sendSupportGroupAction = supportStore.getSendAction(),
        snackbarHostState = snackbarHostState,
        onBackPress = onBackPress,
        debugClick = debugClick,
    )
    // Drawn after the content so the sheet sits on top; it uses its own store but reports through
    // the shared snackbar host.
    SupportBottomSheet(
        sheetState = rememberBottomSheetScaffoldState(),
        supportStore = supportStore,
        snackbarHostState = snackbarHostState,
    )
}
