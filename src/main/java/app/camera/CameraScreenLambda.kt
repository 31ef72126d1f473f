package app.camera

import androidx.compose.material3.SnackbarHostState as d3_2
import app.capture.state.VideoCaptureIntent
import app.capture.state.VideoCaptureState
import video.editor.VideoEditorLauncher
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.lifecycle.LifecycleOwner
import app.store.EventChannel
import app.store.StoreLambda
import app.ui.compose.ImmutableData

/**
 * Holds everything BannerState needs so the screen can be invoked later as a composable without
 * passing arguments.
 */
internal class CameraScreenLambda(
    private val cameraManager: ImmutableData<VideoCaptureController>,
    private val fragmentLifecycleOwner: ImmutableData<LifecycleOwner>,
    private val previewView: ImmutableData<PreviewView>,
    private val eventDispatcher: EventChannel<VideoCaptureIntent>,
    private val snackbarHostState: d3_2,
    private val timer: ImmutableData<CaptureTimer>,
    private val videoEditorLauncher: ImmutableData<VideoEditorLauncher>,
    private val sendAction: StoreLambda,
    private val sendExternal: (VideoCaptureState) -> Unit,
    private val cameraPermissionsLauncher: ImmutableData<ActivityResultLauncher<Array<String>>>
) {
    /**
     * Every constructor value is forwarded unchanged, so adding a BannerState parameter means
     * adding a matching property here.
     */
    @Composable
    operator fun invoke() = BannerState(
        cameraManager = cameraManager,
        lifecycleOwner = fragmentLifecycleOwner,
        previewView = previewView,
        effects = eventDispatcher,
        snackbarHostState = snackbarHostState,
        timer = timer,
        videoEditorLauncher = videoEditorLauncher,
        sendAction = sendAction,
        sendExternal = sendExternal,
        cameraPermissionsLauncher = cameraPermissionsLauncher
    )
}
