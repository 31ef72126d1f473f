package capture

import android.app.Application
import android.content.pm.PackageManager
import app.capture.state.VideoCaptureState2
import kotlin.time.Duration
import us.calrivo.video.capture.controller.AlertDialogState

/**
 * The capture screen's first state for a challenge (or none): controls shown, front camera where
 * the device has one, the switch only where it has both.
 */
class InitialStateCaptureMapper(private val application: Application) {
    fun map(challengeId: String?): VideoCaptureState2 {
        val pm = application.packageManager
        val hasFront = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
        val hasBack = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
        return VideoCaptureState2(
            isFrontCamera = hasFront,
            isTorchOn = false,
            isRecording = false,
            flashButtonVisible = !hasFront,
            switchCameraButtonVisible = hasFront && hasBack,
            closeButtonVisible = true,
            galleryButtonVisible = true,
            timerVisible = false,
            timerDuration = Duration.ZERO,
            challengeId = challengeId,
            alertState = AlertDialogState.None,
            screenName = SCREEN_NAME,
        )
    }

    companion object {
        const val SCREEN_NAME = "video_capture"
    }
}
