package app.report.ui

import app.store.StoreLambda as CheckedStateLambda
import androidx.compose.runtime.Composable
import app.complaint.ComplaintOption
import androidx.compose.foundation.layout.fillMaxWidth as fillScreenWidth
import app.report.ui.SuccessComplaintElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import report.ReportDialogAction
import report.ReportState
import theme.AppTheme as Theme
import us.calrivo.report.domain.ComplaintObject
import java.util.Locale

/**
 * Content of the report bottom sheet: the sent-complaint message, the final selection
 * or the scrollable list of report options.
 *
 * @param sendAction report action dispatcher
 * @param objectId id of the reported object
 * @param sendExternal callback for ReportDialogAction
 * @param state current ReportState
 * @param complaintObject ComplaintObject being reported
 */
internal fun ReportContentLambda(
    sendAction: CheckedStateLambda,
    objectId: String,
    sendExternal: (ReportDialogAction) -> Unit,
    state: ReportState,
    complaintObject: ComplaintObject,
): @Composable (List<ComplaintOption>) -> Unit = { _ ->
    if (state.hasMessage) {
        // Once the complaint has a message, the sent-complaint view replaces the title and the
        // list entirely, and its actions go to sendExternal rather than the report dispatcher.
        SuccessComplaintElement(
            reportMessageState = state.reportMessageState,
            sendExternal = sendExternal,
        )
    } else {
        // The title is uppercased with Locale.ROOT so the result does not depend on the device
        // locale's casing rules.
        Text(
            text = stringResource(us.calrivo.R.string.report_content_title).uppercase(Locale.ROOT),
            style = Theme.typography.titleLargeCaps,
            color = Theme.palette.textPrimary,
        )
        Spacer(modifier = Modifier.height(Theme.spacing.medium))
        // A chosen option shows the final selection step in place of the option list, so the list
        // is only built while nothing is selected.
        if (state.hasSelection) {
            FinalComplaintSelectionElement(
                state = state,
                sendAction = sendAction,
                complaintObject = complaintObject,
                objectId = objectId,
            )
        } else {
            // The nested-scroll interop connection lets this list's scrolling be passed to an
            // enclosing view-based scroll parent, so the sheet and the list scroll together.
            LazyColumn(
                modifier = Modifier
                    .nestedScroll(rememberNestedScrollInteropConnection())
                    .fillScreenWidth(),
            ) {
                // Items come from the state on each recomposition, so the list follows state
                // changes without holding its own copy.
                reportItems(state, sendAction)
            }
        }
    }
}
