/*
 * Reacts to each TimerTicked event by writing its duration into state as a TimerValueChanged
 * action, so the state holder tracks the timer value.
 */
package app.capture.sideeffect

import app.capture.state.VideoCaptureAction
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureState2
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class ErrorSideEffect(
    val stateUpdater: ActionDispatcher<VideoCaptureState2, VideoCaptureAction>
) : SideEffect<VideoCaptureEvent.TimerTicked> {
    override suspend fun handle(action: VideoCaptureEvent.TimerTicked) {
        // The duration is passed through unchanged, with no rounding or bounds applied.
        stateUpdater.dispatch(VideoCaptureAction.TimerValueChanged(timerDuration = action.duration))
    }
}
