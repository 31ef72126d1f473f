/*
 * Computes the next capture screen state from the current state and an action, as a pure function
 * object. Every branch returns a copy, so the input state is never changed. StartRecordingAction
 * and ShowControlsAction are near inverses: the first hides the buttons and the second restores
 * them.
 */
package app.capture.state

import app.capture.state.VideoCaptureAction.ChangeAlertState
import app.capture.state.VideoCaptureAction.ShowControlsAction
import app.capture.state.VideoCaptureAction.StartRecordingAction
import app.capture.state.VideoCaptureAction.SwitchCameraAction
import app.capture.state.VideoCaptureAction.TimerValueChanged
import app.capture.state.VideoCaptureAction.ToggleTorchAction

class VideoCaptureReducer :
    (VideoCaptureState2, VideoCaptureAction) -> VideoCaptureState2 {
    /**
     * The when has no else branch, so adding a VideoCaptureAction subclass stops this from
     * compiling until a branch is added here.
     */
    override fun invoke(currentState: VideoCaptureState2, newAction: VideoCaptureAction) =
        when (newAction) {
            is SwitchCameraAction -> {
                // flashButtonVisible below takes the old isFrontCamera, which after the flip
                // equals the new value negated.
                val isFrontCamera = !currentState.isFrontCamera
                // After a switch the flash button shows only for the back camera; e.g. back to
                // front gives isFrontCamera true, isTorchOn false, flashButtonVisible false.
                currentState.copy(
                    isFrontCamera = isFrontCamera,
                    isTorchOn = currentState.isTorchOn && !isFrontCamera,
                    flashButtonVisible = currentState.isFrontCamera
                )
            }
            // Leaves isTorchOn and timerDuration unchanged. Flash shows only on the back camera;
            // for example, isFrontCamera true gives flashButtonVisible false.
            ShowControlsAction -> {
                currentState.copy(
                    isRecording = false,
                    flashButtonVisible = !currentState.isFrontCamera,
                    switchCameraButtonVisible = true,
                    closeButtonVisible = true,
                    galleryButtonVisible = true,
                    timerVisible = false
                )
            }
            is TimerValueChanged -> currentState.copy(timerDuration = newAction.timerDuration)
            is ChangeAlertState -> currentState.copy(alertState = newAction.state)
            // Hides every button but shows the timer; timerDuration is not reset here.
            StartRecordingAction -> {
                currentState.copy(
                    isRecording = true,
                    flashButtonVisible = false,
                    switchCameraButtonVisible = false,
                    closeButtonVisible = false,
                    galleryButtonVisible = false,
                    timerVisible = true
                )
            }
            ToggleTorchAction -> {
                currentState.copy(
                    isTorchOn = !currentState.isTorchOn
                )
            }
        }
}
