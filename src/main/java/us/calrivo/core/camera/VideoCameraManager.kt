/*
 * Wraps CameraX to show a live preview and record HD video, with audio if asked. bindPreview
 * fetches the camera provider and binds a preview and a VideoCapture to the given lifecycle on the
 * main thread once the provider is ready, storing the camera and capture for later calls.
 * startRecording needs that capture to exist, then writes to MediaStore on Android 10+ or to an
 * app-specific file below. Recording events pass through one listener that updates isRecording and
 * hands the result URI or error to the public callbacks. switchCamera flips the selector and
 * repeats the whole bind.
 */
package us.calrivo.core.camera

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import java.io.File

/**
 * Permission checks are suppressed for the whole class, so nothing here checks camera or
 * microphone access before binding or recording.
 */
@SuppressLint("RestrictedApi", "MissingPermission")
class VideoCameraManager(private val context: Context) {

    // Relative MediaStore path on Android 10+, absolute app-specific path below that.
    private val storageDirectory by lazy {
        // Lazy, so the version check and directory lookup run once, on the first recording.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Environment.DIRECTORY_DCIM + "/Clipwave/"
        } else {
            "${context.getExternalFilesDir(Environment.DIRECTORY_DCIM)}/Clipwave/"
        }
    }

    /**
     * Set by bindPreview and read by its onStop observer to turn the torch off.
     */
    private var camera: Camera? = null
    private var processCameraProvider: ProcessCameraProvider? = null
    private var useCaseGroup: UseCaseGroup? = null

    private val mainExecutor = ContextCompat.getMainExecutor(context)

    /**
     * The no-op defaults mean a finished recording is dropped silently until a caller assigns
     * these; both run on the main executor.
     */
    var onVideoSaved: (uri: Uri) -> Unit = NoOpUriCallback
    var onVideoError: (cause: Throwable?) -> Unit = NoOpErrorCallback

    /**
     * Stays null until the provider future in bindPreview completes, and until then startRecording
     * throws.
     */
    private var videoCapture: VideoCapture<Recorder>? = null
    private var activeRecording: Recording? = null

    /**
     * True only while the bound camera reports the OPEN state, as kept by the observer in
     * bindPreview.
     */
    var isPrepared = false
        private set

    var isRecording = false
        private set

    val cameraId = -1

    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

    /**
     * Start sets isRecording, Pause and Finalize clear it, and Status changes nothing.
     */
    private val recordEventListener: (VideoRecordEvent) -> Unit = { event ->
        when (event) {
            is VideoRecordEvent.Start -> {
                isRecording = true
            }

            is VideoRecordEvent.Pause -> {
                isRecording = false
            }

            is VideoRecordEvent.Status -> {
                // ignore
            }

            is VideoRecordEvent.Finalize -> {
                isRecording = false
                // Error code 0 means success, so the output URI goes to onVideoSaved: a MediaStore
                // entry on Android 10+, the file below that.
                if (event.error == 0) {
                    onVideoSaved(event.outputResults.outputUri)
                } else {
                    activeRecording?.close()
                    onVideoError(event.cause)
                }
            }
        }
    }

    private object NoOpUriCallback : (Uri) -> Unit {
        override fun invoke(uri: Uri) {}
    }

    private object NoOpErrorCallback : (Throwable?) -> Unit {
        override fun invoke(throwable: Throwable?) {}
    }

    /**
     * The bind runs later on the main executor, so camera and videoCapture are still null when
     * this returns, while the stop observer is added at once.
     */
    fun bindPreview(viewLifecycleOwner: LifecycleOwner, viewFinder: PreviewView) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener(
            {
                val provider = cameraProviderFuture.get()
                processCameraProvider = provider

                // Reads the selector at bind time, so a switch takes effect only through the next
                // bind.
                val cameraSelector = cameraSelector

                val preview = Preview.Builder()
                    .build()
                    .also {
                        it.setSurfaceProvider(viewFinder.surfaceProvider)
                    }

                val recorder = Recorder.Builder()
                    .setQualitySelector(QualitySelector.from(Quality.HD))
                    .build()

                val videoCapture = VideoCapture.withOutput(recorder)

                this@VideoCameraManager.videoCapture = videoCapture

                // Clears use cases from any earlier bind, such as the one before switchCamera
                // rebinds, so only this preview and capture stay bound.
                provider.unbindAll()
                val camera = provider.bindToLifecycle(
                    viewLifecycleOwner, cameraSelector, preview, videoCapture
                )
                this@VideoCameraManager.camera = camera
                camera.cameraInfo.cameraState.observe(viewLifecycleOwner) { state ->
                    isPrepared = state.type == CameraState.Type.OPEN
                }
            },
            mainExecutor
        )

        // On stop, any recording in progress is closed and the torch is turned off.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                if (isRecording) {
                    activeRecording?.close()
                }
                camera?.cameraControl?.enableTorch(false)
            }
        })
    }

    fun startRecording(withAudio: Boolean) {
        // Throws IllegalStateException if the asynchronous bind has not finished yet.
        val videoCapture = videoCapture ?: error("Camera initialization failed.")

        val pendingRecording = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                // The display name is the current epoch milliseconds, and the file is stored under
                // storageDirectory relative to shared storage.
                put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis())
                put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                put(MediaStore.MediaColumns.RELATIVE_PATH, storageDirectory)
            }

            val mediaStoreOutput =
                MediaStoreOutputOptions.Builder(
                    context.contentResolver,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                )
                    .setContentValues(contentValues)
                    .build()

            videoCapture.output.prepareRecording(context, mediaStoreOutput)
        } else {
            val path = storageDirectory

            // Creates the folder if it is missing; the result is ignored when it already exists.
            File(path).mkdirs()

            val file = File("$path/${System.currentTimeMillis()}.mp4")

            val fileOutputOptions = FileOutputOptions.Builder(file)
                .build()

            videoCapture.output.prepareRecording(context, fileOutputOptions)
        }

        if (withAudio) {
            pendingRecording.withAudioEnabled()
        }

        // Recording events arrive on the main thread and are passed to recordEventListener, which
        // sets the state flags.
        activeRecording = pendingRecording.start(
            ContextCompat.getMainExecutor(context), { event ->
                recordEventListener(event)
            }
        )
    }

    /**
     * Toggles between front and back, starting from front, then rebinds through bindPreview.
     */
    fun switchCamera(viewLifecycleOwner: LifecycleOwner, viewFinder: PreviewView) {
        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
            CameraSelector.DEFAULT_BACK_CAMERA
        } else {
            CameraSelector.DEFAULT_FRONT_CAMERA
        }
        this.bindPreview(viewLifecycleOwner, viewFinder)
    }

}
