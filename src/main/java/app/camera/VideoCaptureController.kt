package app.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.di8.ScreenCallback
import app.logging.Logger2
import java.io.File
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
    var onPermissionsMissing: () -> Unit = {}

    // The preview view last given to bindPreview; bindCamera shows the camera on it.
    var viewFinder: PreviewView? = null

    var shouldCloseOnStop: Boolean = false
    var isRecording: Boolean = false

    val onPreviewSurface: (Any?) -> Unit = {}

    fun bindPreview(
        viewLifecycleOwner: LifecycleOwner,
        viewFinder: PreviewView
    ) {
        this.viewFinder = viewFinder
        // The provider arrives asynchronously; get() inside the listener does not block because
        // the future has completed by then.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        // Runs on the main thread once the camera provider is available
        cameraProviderFuture.addListener(
            {
                // Stores the provider; the camera is bound here only when the permissions are
                // already granted, else once they are (CaptureLauncherCallback).
                // A provider that fails to start (no camera) is logged; the screen stays open.
                cameraProviderHolder = runCatching { cameraProviderFuture.get() }
                    .onFailure { errorLog.log(it) }
                    .getOrNull()
                // With the permissions already granted the camera is bound at once.
                if (CAPTURE_PERMISSIONS.all {
                        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
                    }) bindCamera(viewLifecycleOwner)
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

    /**
     * Callbacks of one view: a saved video's URI, a recording error, and missing camera
     * permissions. Each new view replaces the previous ones.
     */
    fun setCallbacks(
        onVideoSavedCallback: (Any?) -> Any,
        onVideoSavedError: (Any?) -> Unit,
        onPermissionsMissing: () -> Unit
    ) {
        onVideoSaved = { uri -> onVideoSavedCallback(uri) }
        onError = onVideoSavedError
        this.onPermissionsMissing = onPermissionsMissing
    }

    /** Binds preview and video capture to [owner] once the permissions are granted. */
    fun bindCamera(owner: LifecycleOwner) {
        val provider = cameraProviderHolder ?: return
        val newPreview = Preview.Builder().build()
        viewFinder?.let { newPreview.setSurfaceProvider(it.surfaceProvider) }
        val newRecorder = VideoCapture.withOutput(lazyRecorderHolder.value)
        provider.unbindAll()
        runCatching { provider.bindToLifecycle(owner, cameraSelector, newPreview, newRecorder) }
            .onSuccess {
                preview = newPreview
                recorder = newRecorder
                cameraBinding = it
            }
            .onFailure { errorLog.log(it) }
    }

    /** Starts recording into [output]; the result reaches onVideoSaved or onError. */
    fun startRecording(output: File) {
        val capture = recorder ?: return onError(IllegalStateException("Camera is not bound"))
        val listener = ScreenCallback(4, this)
        activeRecording = capture.output
            .prepareRecording(context, FileOutputOptions.Builder(output).build())
            .withAudioEnabled()
            .start(mainExecutor) { listener(it) }
        isRecording = true
    }

    fun stopRecording() {
        activeRecording?.stop()
        activeRecording = null
        isRecording = false
    }
}
