/*
 * Copies the alert state carried by a ChangeAlertState event into a ChangeAlertState action, so
 * the state holder's alert dialog matches the event.
 */
package app.capture.sideeffect

import app.capture.state.VideoCaptureAction
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureState2
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class ShowStateSideEffect(
    val stateUpdater: ActionDispatcher<VideoCaptureState2, VideoCaptureAction>
) : SideEffect<VideoCaptureEvent.ChangeAlertState> {

    override suspend fun handle(action: VideoCaptureEvent.ChangeAlertState) {
        // The value is forwarded as is, with no check against the current alert state.
        stateUpdater.dispatch(VideoCaptureAction.ChangeAlertState(state = action.alertState))
    }
}
