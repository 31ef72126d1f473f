/*
 * Handles a Confirm event with the same two steps as the Retry handler: dispatch
 * ShowControlsAction to state, then send a Cancel intent.
 */
package app.capture.sideeffect

import app.capture.state.VideoCaptureAction
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.capture.state.VideoCaptureState2
import app.mvi.EffectHandler
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class ResetSideEffect(
    val stateUpdater: ActionDispatcher<VideoCaptureState2, VideoCaptureAction>,
    val eventDispatcher: EffectHandler<VideoCaptureIntent>
) : SideEffect<VideoCaptureEvent.Confirm> {

    override suspend fun handle(action: VideoCaptureEvent.Confirm) {
        stateUpdater.dispatch(VideoCaptureAction.ShowControlsAction)
        // Issued only after the state dispatch has returned, keeping the same order as the Retry
        // handler.
        eventDispatcher.handleEffect(VideoCaptureIntent.Cancel)
    }
}
