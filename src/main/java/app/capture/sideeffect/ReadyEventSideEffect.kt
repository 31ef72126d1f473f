/*
 * Maps every Cancel event to a Back intent on the effect handler, without reading or changing
 * state.
 */
package app.capture.sideeffect

import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.mvi.EffectHandler
import udf.composite.SideEffect

class ReadyEventSideEffect(
    val eventDispatcher: EffectHandler<VideoCaptureIntent>
) : SideEffect<VideoCaptureEvent.Cancel> {

    override suspend fun handle(action: VideoCaptureEvent.Cancel) {
        // No field of the event is read.
        eventDispatcher.handleEffect(VideoCaptureIntent.Back)
    }

}
