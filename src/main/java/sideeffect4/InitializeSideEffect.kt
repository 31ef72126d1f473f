/*
 * Loads the complaint options for an Initialize action's complaint object and reports progress
 * through the state dispatcher. LoadStarted is dispatched first. If the repository call succeeds,
 * LoadFinished follows with the wrapped options; if it throws a CommonException, LoadError carries
 * that exception instead. Other exception types are not caught here and reach the caller.
 */
package sideeffect4

import app.complaint.ComplaintOption
import complaint.submit.GetComplaintOptionsUseCase
import report.Initialize
import report.ReportAction
import report.ReportState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.report.domain.ComplaintObject

internal class InitializeSideEffect(
  private val getComplaintOptionsUseCase: GetComplaintOptionsUseCase,
  private val stateUpdater: ActionDispatcher<ReportState, ReportAction>
) : SideEffect<Initialize> {

  override suspend fun handle(action: Initialize) {
    try {
      stateUpdater.dispatch(ReportAction.LoadStarted)
      // As an expression, this when must cover every ComplaintObject case, and each case calls its
      // own getter on the use case's complaintOptionsRepository.
      val complaintsList = when(action.complaintObject) {
        ComplaintObject.Comment -> getComplaintOptionsUseCase.complaintOptionsRepository.getCommentOptions()
        ComplaintObject.Ads -> getComplaintOptionsUseCase.complaintOptionsRepository.getAdsOptions()
        ComplaintObject.Challenge -> getComplaintOptionsUseCase.complaintOptionsRepository.getChallengeOptions()
        ComplaintObject.Media -> getComplaintOptionsUseCase.complaintOptionsRepository.getMediaOptions()
        ComplaintObject.User -> getComplaintOptionsUseCase.complaintOptionsRepository.getUserOptions()
      }.mapTo(ArrayList()) { ComplaintOption(it) }
      // Each raw option was wrapped in a ComplaintOption in a new ArrayList, so an empty
      // repository result still finishes loading, with an empty list.
      stateUpdater.dispatch(ReportAction.LoadFinished(complaintsList))
    } catch (e: CommonException) {
      stateUpdater.dispatch(ReportAction.LoadError(e))
    }
  }
}
