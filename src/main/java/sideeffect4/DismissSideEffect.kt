/*
 * Turns each ReportReset into a ReportAction.ClearSelection on the report state, so a reset drops
 * whatever complaint was selected.
 */
package sideeffect4

import report.ReportAction
import report.ReportReset
import report.ReportState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

internal class DismissSideEffect(
  private val stateUpdater: ActionDispatcher<ReportState, ReportAction>
) : SideEffect<ReportReset> {

  override suspend fun handle(action: ReportReset) {
    stateUpdater.dispatch(ReportAction.ClearSelection)
  }
}
