/*
 * Report screen state; its derived values are recomputed whenever a copy is built.
 */
package report

import app.complaint.ComplaintOption
import app.mvi.UiState2
import app.session.Result
import us.calrivo.report.controller.store.ReportMessageState
import us.calrivo.ui.entity.button.ButtonState

// State
        internal data class ReportState(
            val complaintsState: Result<List<ComplaintOption>>,
            val reportMessageState: ReportMessageState,
            val selectedComplaint: ComplaintOption?,
            val screenName: String
        ) : UiState2 {
            /**
             * A child option yields its parent's id and a top-level option its own, e.g. parentId
             * "A" gives "A".
             */
            val complaintReason = selectedComplaint?.parentId ?: selectedComplaint?.id
            val hasSelection = selectedComplaint != null
            val filteredComplaints =
                complaintsState.getOrNull()?.filter { it.parentId == complaintReason }
            val hasMessage = reportMessageState != ReportMessageState.None
            /**
             * This is DISABLED only when a top-level option is selected.
             */
            val buttonState: ButtonState =
                if (hasSelection && complaintReason == selectedComplaint?.id) ButtonState.DISABLED else ButtonState.ACTIVE
        }
