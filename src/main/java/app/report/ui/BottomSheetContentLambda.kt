package app.report.ui

import app.store.StoreLambda as CheckedStateLambda
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.ui.error.ErrorStateContent
import app.report.ui.ReportContentLambda
import app.callbacks.ComplaintDispatchFunction0
import androidx.compose.runtime.remember
import report.ReportDialogAction
import report.ReportState
import us.calrivo.report.domain.ComplaintObject

/**
 * Sheet content of the report screen: wraps the report content in the complaints loading state
 * and reloads it on retry.
 *
 * @param sendAction report action dispatcher
 * @param objectId id of the reported object
 * @param sendExternal callback for ReportDialogAction
 * @param state current ReportState
 * @param complaintObject ComplaintObject being reported
 */
internal fun BottomSheetContentLambda(
    sendAction: CheckedStateLambda,
    objectId: String,
    sendExternal: (ReportDialogAction) -> Unit,
    state: ReportState,
    complaintObject: ComplaintObject,
): @Composable ColumnScope.() -> Unit = {
    ErrorStateContent(
        state = state.complaintsState,
        content = ReportContentLambda(
            sendAction = sendAction,
            objectId = objectId,
            sendExternal = sendExternal,
            state = state,
            complaintObject = complaintObject,
        ),
        retry = remember(sendAction, complaintObject) {
            // Retry dispatches through sendAction with argument 1 for this complaintObject; it is
            // remembered on both so a new object or dispatcher gets a new listener.
            ComplaintDispatchFunction0(sendAction, 1, complaintObject) as () -> Unit
        },
    )
}
