package launcher

import androidx.activity.result.ActivityResultCallback
import us.calrivo.app.videoeditor.capture.VideoCaptureFragment

/**
 * The answer to the capture screen's camera and microphone permission request: all granted binds
 * the camera to the screen's view; any refusal runs the controller's missing-permissions callback.
 */
internal class CaptureLauncherCallback(
    private val fragment: VideoCaptureFragment,
) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        val controller = fragment.captureState
        if (result.isNotEmpty() && result.values.all { it }) {
            fragment.viewLifecycleOwnerLiveData.value?.let { controller.bindCamera(it) }
        } else {
            controller.onPermissionsMissing()
        }
    }
}
