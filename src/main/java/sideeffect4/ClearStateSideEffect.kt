/*
 * Handles any ReportActions by dispatching ReportAction.SubmitSuccess to the report state, without
 * reading anything from the incoming action.
 */
package sideeffect4

import report.ReportAction
import report.ReportActions
import report.ReportState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

internal class ClearStateSideEffect(
  private val stateUpdater: ActionDispatcher<ReportState, ReportAction>
) : SideEffect<ReportActions> {

  override suspend fun handle(action: ReportActions) {
    stateUpdater.dispatch(ReportAction.SubmitSuccess)
  }
}
