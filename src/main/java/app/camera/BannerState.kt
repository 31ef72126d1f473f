package app.camera

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.view.PreviewView
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.capture.state.VideoCaptureState
import app.store.EventChannel
import app.store.StoreLambda
import app.ui.compose.ImmutableData
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import us.calrivo.app.R
import video.editor.VideoEditorLauncher
import video.editor.launchVideoEditor

// The permissions the capture screen records with.
val CAPTURE_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

/**
 * Carries out the capture store's intents on the camera, the gallery picker, the snackbar and the
 * navigation, and asks for the camera permissions when the screen first shows.
 */
@Composable
internal fun BannerState(
    cameraManager: ImmutableData<VideoCaptureController>,
    lifecycleOwner: ImmutableData<LifecycleOwner>,
    previewView: ImmutableData<PreviewView>,
    effects: EventChannel<VideoCaptureIntent>,
    snackbarHostState: SnackbarHostState,
    timer: ImmutableData<CaptureTimer>,
    videoEditorLauncher: ImmutableData<VideoEditorLauncher>,
    sendAction: StoreLambda,
    sendExternal: (VideoCaptureState) -> Unit,
    cameraPermissionsLauncher: ImmutableData<ActivityResultLauncher<Array<String>>>,
) {
    val context = LocalContext.current
    val controller = cameraManager.data
    val tickScope = rememberCoroutineScope()
    // The recording timer stops with the screen.
    DisposableEffect(lifecycleOwner.data) {
        val observer = StopCancelObserver(timer.data)
        lifecycleOwner.data.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.data.lifecycle.removeObserver(observer) }
    }
    // A picked video goes to the store, which checks its length.
    val galleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { sendAction(VideoCaptureEvent.VideoFromGallerySelected(it.toString())) }
    }

    LaunchedEffect(Unit) {
        val granted = CAPTURE_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (granted) controller.bindCamera(lifecycleOwner.data)
        else cameraPermissionsLauncher.data.launch(CAPTURE_PERMISSIONS)
    }

    effects.collectOnUi { intent ->
        when (intent) {
            VideoCaptureIntent.Back -> sendExternal(VideoCaptureState.Empty)
            VideoCaptureIntent.OpenGallery -> galleryLauncher.launch("video/*")
            VideoCaptureIntent.StartRecord -> {
                controller.startRecording(File(context.cacheDir, "capture_${System.currentTimeMillis()}.mp4"))
                // Ticks the recorded time to the store once a timeout while recording.
                val captureTimer = timer.data
                captureTimer.pendingJob?.cancel()
                captureTimer.pendingJob = tickScope.launch {
                    var elapsed = captureTimer.startTime
                    while (isActive) {
                        delay(captureTimer.timeoutMillis)
                        elapsed += captureTimer.timeoutMillis
                        sendAction(VideoCaptureEvent.TimerTicked(elapsed))
                    }
                }
            }
            VideoCaptureIntent.Cancel -> {
                timer.data.pendingJob?.cancel()
                timer.data.pendingJob = null
                controller.stopRecording()
            }
            // Discard sends Save after SwitchCameraAction: the camera follows the state's flip.
            VideoCaptureIntent.Save -> {
                controller.cameraSelector =
                    if (controller.cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) CameraSelector.DEFAULT_BACK_CAMERA
                    else CameraSelector.DEFAULT_FRONT_CAMERA
                controller.bindCamera(lifecycleOwner.data)
            }
            // Reset (a new recording instead of the saved editor session) drops the saved session.
            VideoCaptureIntent.Flip -> videoEditorLauncher.data.stateManager.clear()
            is VideoCaptureIntent.ToggleTorch -> controller.cameraBinding?.cameraControl?.enableTorch(intent.enabled)
            VideoCaptureIntent.Dismiss -> snackbarHostState.showSnackbar(context.getString(R.string.capture_video_too_short))
            VideoCaptureIntent.Retake -> snackbarHostState.showSnackbar(context.getString(R.string.capture_video_too_long))
            VideoCaptureIntent.Shutter -> snackbarHostState.showSnackbar(context.getString(R.string.capture_video_error))
            // The editor opens with the video; its result comes back through the launcher's callbacks.
            is VideoCaptureIntent.OpenVideoProcessScreen -> launchVideoEditor(videoEditorLauncher.data, intent.videoUri)
            is VideoCaptureIntent.OpenSelectVideoPreview ->
                sendExternal(VideoCaptureState.OpenPreview(intent.videoUri, intent.challengeId, intent.audioId))
        }
    }
}
