/*
 * Handles SubmitReportClicked by first sending ad complaints to tracking and then submitting the
 * complaint through the use case. A successful submit puts SubmitSuccess into state. A
 * CommonException is sent out as a one-off error effect and leaves state unchanged, while a media
 * conflict exception becomes SubmitConflict in state.
 */
package sideeffect4

import app.support.di.SupportDefinitionBlock
import app.twofa.track.TrackHolder
import complaint.submit.ComplaintEntity
import complaint.submit.SubmitComplaintUseCase
import app.mvi.EffectHandler
import report.ReportAction
import report.ReportEffect
import report.ReportState
import report.SubmitReportClicked
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.report.domain.ComplaintObject
import us.calrivo.repository.exception.SubmitMediaComplaintConflictException

internal class SubmitReportClickSideEffect(
  private val stateUpdater: ActionDispatcher<ReportState, ReportAction>,
  private val eventDispatcher: EffectHandler<ReportEffect>,
  private val submitComplaintUseCase: SubmitComplaintUseCase,
  private val reportTrack: TrackHolder
) : SideEffect<SubmitReportClicked> {

  override suspend fun handle(action: SubmitReportClicked) {
    try {
      // Only ad complaints are reported to tracking
      if (action.complaintObject == ComplaintObject.Ads) {
        reportTrack.track
          .track(
            SupportDefinitionBlock(
              captured = action.objectId,
              selector = 1,
              qualifier = action.complaintReason
            )
          )
      }
      // Runs only after tracking returns; the entity is built from the action's objectId,
      // complaintId and complaintObject.
      submitComplaintUseCase(
        ComplaintEntity(
          id = action.objectId,
          complaintOptionId = action.complaintId,
          type = action.complaintObject
        )
      )
      // Reached only when the use case returns without throwing.
      stateUpdater.dispatch(ReportAction.SubmitSuccess)
    } catch (e: CommonException) {
      // The error goes out as an effect rather than a state change, so the screen state is left as
      // it was.
      eventDispatcher.handleEffect(ReportEffect.ShowCommonError(e))
    } catch (e: SubmitMediaComplaintConflictException) {
      stateUpdater.dispatch(ReportAction.SubmitConflict)
    }
  }
}
