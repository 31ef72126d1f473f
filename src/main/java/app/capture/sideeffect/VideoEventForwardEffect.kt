/*
 * Forwards every Finish event to the dispatcher as a Shutter intent, the same intent the gallery
 * effect uses after an I/O failure.
 */
package app.capture.sideeffect

import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.mvi.EffectHandler
import udf.composite.SideEffect

class VideoEventForwardEffect(
    private val eventDispatcher: EffectHandler<VideoCaptureIntent>
) : SideEffect<VideoCaptureEvent.Finish> {

    override suspend fun handle(action: VideoCaptureEvent.Finish) {
        eventDispatcher.handleEffect(VideoCaptureIntent.Shutter)
    }
}
