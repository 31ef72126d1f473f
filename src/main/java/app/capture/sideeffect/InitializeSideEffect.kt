/*
 * On a Stop event, picks one of three outcomes in priority order: show the EditorResume alert when
 * a saved video exists, do nothing when the checker reports enabled, otherwise emit a Back intent.
 */
package app.capture.sideeffect

import app.capture.state.VideoCaptureAction
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.capture.state.VideoCaptureState2
import usecase.HasSavedVideoUseCase
import app.repository.api.EnabledChecker
import app.mvi.EffectHandler
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.video.capture.controller.AlertDialogState

class InitializeSideEffect(
    val permissionRepository: EnabledChecker,
    val eventDispatcher: EffectHandler<VideoCaptureIntent>,
    val hasSavedVideoUseCase: HasSavedVideoUseCase,
    val stateUpdater: ActionDispatcher<VideoCaptureState2, VideoCaptureAction>
) : SideEffect<VideoCaptureEvent.Stop> {

    override suspend fun handle(action: VideoCaptureEvent.Stop) {
        // The event's contents are ignored, and the decision lives in execute, which can also be
        // called without an event.
        execute()
    }

    suspend fun execute() {
        // The first true branch wins, so the checker is queried only when no saved video is found;
        // e.g. saved video true and permission false still yields EditorResume, never Back.
        when {
            // has a saved video
            hasSavedVideoUseCase() -> {
                stateUpdater.dispatch(
                    VideoCaptureAction.ChangeAlertState(
                        state = AlertDialogState.EditorResume
                    )
                )
            }
            // has no saved video but the permission is granted
            permissionRepository.isEnabled() -> {
                // nothing to do
            }
            // has no saved video and no permission
            else -> {
                eventDispatcher.handleEffect(VideoCaptureIntent.Back)
            }
        }
    }
}
