/*
 * State-update messages for ReportReducer: load results, submit outcomes and selection changes
 * each map to exactly one copy of ReportState.
 */
package report

import app.complaint.ComplaintOption
import app.mvi.ViewState
import us.calrivo.entity.exceptions.CommonException

// Action/State Update
        internal sealed interface ReportAction : ViewState {
            object LoadStarted : ReportAction
            data class LoadFinished(val complaintOptions: ArrayList<ComplaintOption>) : ReportAction
            data class LoadError(val exception: CommonException) : ReportAction
            object SubmitSuccess : ReportAction
            object SubmitConflict : ReportAction
            /**
             * This is the reducer-side update, separate from the top-level ComplaintSelected
             * action.
             */
            data class ComplaintSelected(val complaint: ComplaintOption) : ReportAction
            object ClearSelection : ReportAction
        }
