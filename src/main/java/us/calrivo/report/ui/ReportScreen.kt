/*
 * Composable that draws the report screen from a store: it collects the store's state, keeps one
 * snackbar host across recompositions, routes store events to the snackbar through EventHandler,
 * and gives ReportBody the state, the store's send action and the external dialog callback.
 */
package us.calrivo.report.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.report.ui.EventHandler
import app.report.ui.ReportBody
import app.mvi.Action
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import report.ReportDialogAction
import report.ReportEffect
import report.ReportState
import androidx.compose.material3.SnackbarHostState
import us.calrivo.report.domain.ComplaintObject

@Composable
internal fun ReportScreen(
    store: JetpackStatefulStore<Action, ReportState, ReportEffect>,
    complaintObject: ComplaintObject,
    objectId: String,
    sendExternal: (ReportDialogAction) -> Unit,
) {
    val state by store.collectState()
    // remember keeps the same SnackbarHostState across recompositions, so EventHandler and
    // ReportBody always share one snackbar host.
    val snackBarState = remember { SnackbarHostState() }
    val sendAction = store.getSendAction() as StoreLambda

    EventHandler(store.eventDispatcher, snackBarState, state.screenName)
    ReportBody(state, snackBarState, sendAction, sendExternal, complaintObject, objectId)
}
