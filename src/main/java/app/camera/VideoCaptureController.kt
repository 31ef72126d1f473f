package app.camera

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.logging.Logger2
import java.util.concurrent.Executor

@SuppressLint("RestrictedApi", "MissingPermission")
class VideoCaptureController(
    val context: Context,
    val errorLog: Logger2
) {
    var preview: Preview? = null
    var recorder: VideoCapture<Recorder>? = null
    var activeRecording: Recording? = null
    var cameraProviderHolder: ProcessCameraProvider? = null
    var cameraBinding: Camera? = null

    var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

    val mainExecutor: Executor = ContextCompat.getMainExecutor(context)

    val lazyRecorderHolder = lazy { Recorder.Builder().build() }

    var onVideoSaved: (Uri) -> Unit = {}
    var onError: (Throwable) -> Unit = {}

    var onFinalize: () -> Unit = {}

    var shouldCloseOnStop: Boolean = false
    var isRecording: Boolean = false

    val onPreviewSurface: (Any?) -> Unit = {}

    fun bindPreview(
        viewLifecycleOwner: LifecycleOwner,
        viewFinder: PreviewView
    ) {
        // The provider arrives asynchronously; get() inside the listener does not block because
        // the future has completed by then.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        // Runs on the main thread once the camera provider is available
        cameraProviderFuture.addListener(
            {
                // Only stores the provider; nothing is bound to the lifecycle here, so
                // cameraBinding stays as set elsewhere.
                cameraProviderHolder = cameraProviderFuture.get()
            },
            mainExecutor
        )

        // Release camera resources when the owner stops
        viewLifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onStop(owner: LifecycleOwner) {
                    super.onStop(owner)
                    // Close the active recording and turn the torch off
                    if (isRecording) {
                        activeRecording?.close()
                    }
                    // Safe-call chain makes this a no-op when no camera has been bound yet.
                    cameraBinding?.cameraControl?.enableTorch(false)
                }
            }
        )
    }
}
