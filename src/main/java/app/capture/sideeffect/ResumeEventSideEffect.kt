/*
 * Responds to each Pause event by emitting an OpenGallery intent; no state is read or dispatched.
 */
package app.capture.sideeffect

import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.mvi.EffectHandler
import udf.composite.SideEffect

class ResumeEventSideEffect(
    val eventDispatcher: EffectHandler<VideoCaptureIntent>
) : SideEffect<VideoCaptureEvent.Pause> {

    override suspend fun handle(action: VideoCaptureEvent.Pause) {
        // The event carries nothing that is used here.
        eventDispatcher.handleEffect(VideoCaptureIntent.OpenGallery)
    }
}
