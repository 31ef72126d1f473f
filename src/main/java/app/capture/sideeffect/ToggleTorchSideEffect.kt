/*
 * On a Close event, dispatches ToggleTorchAction and then reports the torch flag read from the
 * state holder in a ToggleTorch intent.
 */
package app.capture.sideeffect

import app.capture.state.VideoCaptureAction
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.capture.state.VideoCaptureState2
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class ToggleTorchSideEffect(
    val stateUpdater: ActionDispatcher<VideoCaptureState2, VideoCaptureAction>,
    val eventDispatcher: EffectHandler<VideoCaptureIntent>,
    val stateObservable: StateHolder<VideoCaptureState2>
) : SideEffect<VideoCaptureEvent.Close> {

    override suspend fun handle(action: VideoCaptureEvent.Close) {
        stateUpdater.dispatch(VideoCaptureAction.ToggleTorchAction)
        // Read after the dispatch, so the intent carries the flag as the state holder exposes it
        // once dispatch has returned; reading it earlier would report the value from before the
        // toggle action.
        val newTorchState = stateObservable.state.isTorchOn
        eventDispatcher.handleEffect(
            VideoCaptureIntent.ToggleTorch(newTorchState)
        )
    }
}
