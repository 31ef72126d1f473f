/*
 * Toggles recording on a Resume event: it reads isRecording once, then dispatches
 * StartRecordingAction or ShowControlsAction and emits the matching StartRecord or Cancel intent.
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

class ToggleSideEffect(
    val stateUpdater: ActionDispatcher<VideoCaptureState2, VideoCaptureAction>,
    val eventDispatcher: EffectHandler<VideoCaptureIntent>,
    val stateValue: StateHolder<VideoCaptureState2>
) : SideEffect<VideoCaptureEvent.Resume> {

    override suspend fun handle(action: VideoCaptureEvent.Resume) {
        // Captured once so the action and the intent come from the same snapshot even if the
        // dispatch changes isRecording; e.g. false gives StartRecordingAction then StartRecord,
        // true gives ShowControlsAction then Cancel.
        val isRecording = stateValue.state.isRecording
        val nextAction = if (!isRecording) {
            VideoCaptureAction.StartRecordingAction
        } else {
            VideoCaptureAction.ShowControlsAction
        }
        stateUpdater.dispatch(nextAction)

        val nextIntent =
            if (!isRecording) VideoCaptureIntent.StartRecord else VideoCaptureIntent.Cancel
        eventDispatcher.handleEffect(nextIntent)
    }
}
