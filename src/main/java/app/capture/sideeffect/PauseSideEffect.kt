/*
 * Handles a Retry event by dispatching ShowControlsAction to state and then sending a Cancel
 * intent to the effect handler.
 */
package app.capture.sideeffect

import app.capture.state.VideoCaptureAction
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.capture.state.VideoCaptureState2
import app.mvi.EffectHandler
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class PauseSideEffect(
    val stateUpdater: ActionDispatcher<VideoCaptureState2, VideoCaptureAction>,
    val eventDispatcher: EffectHandler<VideoCaptureIntent>
) : SideEffect<VideoCaptureEvent.Retry> {

    override suspend fun handle(action: VideoCaptureEvent.Retry) {
        stateUpdater.dispatch(VideoCaptureAction.ShowControlsAction)
        // Called after the dispatch returns, so the controls action is always issued before
        // Cancel.
        eventDispatcher.handleEffect(VideoCaptureIntent.Cancel)
    }
}
