/*
 * Turns every Recording event into a state update that sets the alert dialog to ExportFailed; the
 * event's contents are never read.
 */
package app.capture.sideeffect

import app.capture.state.VideoCaptureAction
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureState2
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.video.capture.controller.AlertDialogState

class ExportFailedSideEffect(
    val stateUpdater: ActionDispatcher<VideoCaptureState2, VideoCaptureAction>
) : SideEffect<VideoCaptureEvent.Recording> {

    override suspend fun handle(action: VideoCaptureEvent.Recording) {
        // Only state is updated here; no intent goes to an effect handler.
        stateUpdater.dispatch(
            VideoCaptureAction.ChangeAlertState(state = AlertDialogState.ExportFailed)
        )
    }
}
