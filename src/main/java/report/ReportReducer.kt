/*
 * A pure reducer that maps each ReportAction to a copy of ReportState. The when covers the sealed
 * interface exhaustively, so a new action will not compile until it gets a branch here. Each
 * branch changes one field and keeps the others.
 */
package report

import app.session.Result
import us.calrivo.report.controller.store.ReportMessageState

        // Reducer (Pure function: currentState + action -> newState)
        internal class ReportReducer : (ReportState, ReportAction) -> ReportState {

            override fun invoke(currentState: ReportState, newAction: ReportAction): ReportState {

                return when (newAction) {
                    ReportAction.LoadStarted -> currentState.copy(complaintsState = Result.Loading)
                    is ReportAction.LoadFinished -> currentState.copy(
                        complaintsState = Result.Success(newAction.complaintOptions)
                    )

                    is ReportAction.LoadError -> currentState.copy(
                        complaintsState = Result.Error(newAction.exception)
                    )

                    // Submit outcomes set only the message, so the current selection stays in
                    // place.
                    ReportAction.SubmitSuccess -> currentState.copy(reportMessageState = ReportMessageState.Success)
                    is ReportAction.ComplaintSelected -> currentState.copy(selectedComplaint = newAction.complaint)
                    // Clearing resets only the selection and leaves any submit message as it was.
                    ReportAction.ClearSelection -> currentState.copy(selectedComplaint = null)
                    ReportAction.SubmitConflict -> currentState.copy(reportMessageState = ReportMessageState.Conflict)
                }
            }
        }
