package app.camera

import J0.d3_2
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.lifecycle.LifecycleOwner
import app.store.EventChannel
import app.store.StoreLambda
import app.ui.compose.ImmutableData

/**
 * Holds everything CameraScreen needs so the screen can be invoked later as a composable without
 * passing arguments.
 */
class CameraScreenLambda(
    private val cameraManager: ImmutableData<CameraManager>,
    private val fragmentLifecycleOwner: ImmutableData<LifecycleOwner>,
    private val previewView: ImmutableData<PreviewView>,
    private val eventDispatcher: EventChannel,
    private val snackbarHostState: d3_2,
    private val timer: ImmutableData<VideoTimerManager>,
    private val videoEditorLauncher: ImmutableData<VideoEditorLauncher>,
    private val sendAction: StoreLambda,
    private val sendExternal: (Any) -> Unit,
    private val cameraPermissionsLauncher: ImmutableData<ActivityResultLauncher<Array<String>>>
) {
    /**
     * Every constructor value is forwarded unchanged, so adding a CameraScreen parameter means
     * adding a matching property here.
     */
    @Composable
    operator fun invoke() = CameraScreen(
        cameraManager = cameraManager,
        fragmentLifecycleOwner = fragmentLifecycleOwner,
        previewView = previewView,
        eventDispatcher = eventDispatcher,
        snackbarHostState = snackbarHostState,
        timer = timer,
        videoEditorLauncher = videoEditorLauncher,
        sendAction = sendAction,
        sendExternal = sendExternal,
        cameraPermissionsLauncher = cameraPermissionsLauncher
    )
}
