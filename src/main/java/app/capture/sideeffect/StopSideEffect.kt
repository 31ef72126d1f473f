/*
 * On a Discard event, dispatches SwitchCameraAction to state and then sends a Save intent, in that
 * order.
 */
package app.capture.sideeffect

import app.capture.state.VideoCaptureAction
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.capture.state.VideoCaptureState2
import app.mvi.EffectHandler
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class StopSideEffect(
    val stateUpdater: ActionDispatcher<VideoCaptureState2, VideoCaptureAction>,
    val eventDispatcher: EffectHandler<VideoCaptureIntent>
) : SideEffect<VideoCaptureEvent.Discard> {

    override suspend fun handle(action: VideoCaptureEvent.Discard) {
        stateUpdater.dispatch(VideoCaptureAction.SwitchCameraAction)
        // Runs only after the dispatch call returns.
        eventDispatcher.handleEffect(VideoCaptureIntent.Save)
    }
}
