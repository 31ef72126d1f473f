/*
 * Drives VideoCaptureReducer through an ActionDispatcher over an ObservableState that starts idle,
 * on the back camera, with every control shown and no timer. Each dispatch updates the state
 * before it returns, so the tests read it right after. The side effects receive the same
 * dispatcher, so what they handle lands in the same state object.
 */
package app.capture

import app.capture.sideeffect.ErrorSideEffect
import app.capture.sideeffect.ExportFailedSideEffect
import app.capture.sideeffect.ShowStateSideEffect
import app.capture.state.VideoCaptureAction
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureReducer
import app.capture.state.VideoCaptureState2
import app.store.ObservableState
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import udf.composite.ActionDispatcher
import us.calrivo.video.capture.controller.AlertDialogState

/** The capture screen's state rules: what recording hides and shows, and what its side effects store. */
class VideoCaptureStateTest {

    /**
     * The baseline that recording changes: not recording, torch off, timer hidden at zero, no
     * alert.
     */
    private val state = ObservableState(
        VideoCaptureState2(
            isFrontCamera = false, isTorchOn = false, isRecording = false,
            flashButtonVisible = true, switchCameraButtonVisible = true, closeButtonVisible = true,
            galleryButtonVisible = true, timerVisible = false, timerDuration = Duration.ZERO,
            challengeId = null, alertState = AlertDialogState.None, screenName = "VideoCapture",
        )
    )
    /**
     * Each dispatch runs the reducer on the current state and stores the result in state.
     */
    private val dispatcher = ActionDispatcher(state, VideoCaptureReducer())

    @Test
    fun recordingHidesEveryControlButTheTimerAndShowControlsBringsThemBack() {
        dispatcher.dispatch(VideoCaptureAction.StartRecordingAction)
        with(state.getState()) {
            assertTrue(isRecording)
            assertTrue(timerVisible)
            assertFalse(flashButtonVisible || switchCameraButtonVisible || closeButtonVisible || galleryButtonVisible)
        }

        // Sent while recording; the check below shows it still switched to the front camera.
        dispatcher.dispatch(VideoCaptureAction.SwitchCameraAction)
        // ShowControls also ends recording and hides the timer, not just the buttons.
        dispatcher.dispatch(VideoCaptureAction.ShowControlsAction)
        with(state.getState()) {
            assertFalse(isRecording)
            assertFalse(timerVisible)
            assertTrue(switchCameraButtonVisible && closeButtonVisible && galleryButtonVisible)
            // the front camera has no flash
            assertTrue(isFrontCamera)
            assertFalse(flashButtonVisible)
        }
    }

    @Test
    fun sideEffectsStoreTimerTicksAndAlerts() = runBlocking {
        // The tick's 7 s is stored as timerDuration through the dispatcher.
        ErrorSideEffect(dispatcher).handle(VideoCaptureEvent.TimerTicked(7.seconds))
        assertEquals(7.seconds, state.getState().timerDuration)

        // The alert state carried by the event replaces the current one.
        ShowStateSideEffect(dispatcher).handle(VideoCaptureEvent.ChangeAlertState(AlertDialogState.Rationale))
        assertEquals(AlertDialogState.Rationale, state.getState().alertState)

        // a failed export always shows its alert, whatever was shown before
        ExportFailedSideEffect(dispatcher).handle(VideoCaptureEvent.Recording)
        // The event handed over here is Recording, not an error event, and the alert still becomes
        // ExportFailed.
        assertEquals(AlertDialogState.ExportFailed, state.getState().alertState)
    }
}
