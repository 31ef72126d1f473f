/*
 * Emits a Flip intent for every Reset event, with no state reads or updates.
 */
package app.capture.sideeffect

import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.mvi.EffectHandler
import udf.composite.SideEffect

class StartedEventSideEffect(
    val eventDispatcher: EffectHandler<VideoCaptureIntent>
) : SideEffect<VideoCaptureEvent.Reset> {

    override suspend fun handle(action: VideoCaptureEvent.Reset) {
        eventDispatcher.handleEffect(VideoCaptureIntent.Flip)
    }
}
