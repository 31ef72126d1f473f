/*
 * When an EditorExportDone event arrives, builds an OpenSelectVideoPreview intent from the event's
 * video URI and audio id plus the challengeId held in current state, then sends it to the effect
 * handler.
 */
package app.capture.sideeffect

import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.capture.state.VideoCaptureState2
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect

class StateObservingEventSideEffect(
    val eventDispatcher: EffectHandler<VideoCaptureIntent>,
    val stateObservable: StateHolder<VideoCaptureState2>
) : SideEffect<VideoCaptureEvent.EditorExportDone> {

    override suspend fun handle(action: VideoCaptureEvent.EditorExportDone) {
        val videoLoc = action.videoUri
        // Taken from the state holder at handling time, not from the event, so it reflects
        // whatever challenge the state holds when the export finishes.
        val challengeId = stateObservable.state.challengeId
        val audioId = action.audioId

        eventDispatcher.handleEffect(
            VideoCaptureIntent.OpenSelectVideoPreview(
                videoUri = videoLoc,
                audioId = audioId,
                challengeId = challengeId
            )
        )
    }
}
