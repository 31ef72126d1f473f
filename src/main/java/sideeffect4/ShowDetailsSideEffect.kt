/*
 * Forwards a ComplaintSelected event to the report state as ReportAction.ComplaintSelected,
 * passing the same complaint object through unchanged.
 */
package sideeffect4

import report.ReportAction
import report.ReportState
import report.ComplaintSelected
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

internal class ShowDetailsSideEffect(
  private val stateUpdater: ActionDispatcher<ReportState, ReportAction>
) : SideEffect<ComplaintSelected> {

  override suspend fun handle(action: ComplaintSelected) {
    stateUpdater.dispatch(ReportAction.ComplaintSelected(action.complaint))
  }
}
