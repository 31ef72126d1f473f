/*
 * Renders a two-factor disable flow from a store the caller supplies. State and the send lambda go
 * to the content, and store events go to an event handler that can also call sendExternal. A
 * support bottom sheet with its own store sits beside the content. Back presses send
 * BrateNexAction.Cancel to the caller instead of navigating here.
 */
package us.calrivo.twofa.ui.disable

import androidx.activity.compose.BackHandler
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.bottomsheet.rememberSheetState
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.support.ui.SupportBottomSheet
import app.ui.compose.applySystemBarColors as SystemBarsEffect
import bratenex.BrateNexAction
import bratenex.BrateNexEffect
import bratenex.BrateNexEvent
import bratenex.BrateNexState
import app.twofa.disable2.Content as BrateNexContent
import app.twofa.disable2.EventHandler as BrateNexEventHandler

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BrateNexScreen(
    store: JetpackStatefulStore<BrateNexEvent, BrateNexState, BrateNexEffect>,
    sendExternal: (BrateNexAction) -> Unit,
    supportStore: JetpackStatefulStore<SupportAction, SupportState, SupportEffect>,
) {
    val snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
    val sendAction = store.getSendAction() as StoreLambda
    // Each read of state gives the latest collected value and recomposes this function when it
    // changes.
    val state by store.collectState()
    val sheetState = rememberSheetState()

    SystemBarsEffect(null)
    BrateNexEventHandler(store.eventDispatcher, sendExternal, snackbarHostState, state.screenName)

    val sendSupportAction = supportStore.getSendAction() as StoreLambda

    // Back is not handled locally; the caller decides how to cancel through sendExternal.
    BackHandler { sendExternal(BrateNexAction.Cancel) }

    BrateNexContent(sendAction, sendExternal, snackbarHostState, sendSupportAction, state)
    // Unlike in GenderSurveyScreen, the sheet gets no content argument: the content is emitted
    // beside it, and both share snackbarHostState.
    SupportBottomSheet(
        bottomSheetState = sheetState,
        store = supportStore,
        snackbarHostState = snackbarHostState,
    )
}
