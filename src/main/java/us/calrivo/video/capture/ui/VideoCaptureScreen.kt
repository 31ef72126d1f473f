/*
 * Builds the video capture screen around one camera preview view and a store. It collects state
 * and creates a send action scoped to the composition. It binds the preview once, maps fragment
 * lifecycle start and stop to store events, and routes store effects through a banner handler. It
 * then shows alert dialogs from the state's alert field. The banner handler, dialogs and body
 * share the same send action, and the banner handler and body also share the same preview view and
 * snackbar host.
 */
package us.calrivo.video.capture.ui

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.camera.BannerState
import app.camera.CaptureTimer
import app.camera.VideoCaptureBody
import app.camera.VideoCaptureController
import app.capture.dialogs.AlertDialogs
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.capture.state.VideoCaptureState
import app.capture.state.VideoCaptureState2
import app.store.JetpackStatefulStore
import app.ui.compose.ImmutableData
import app.ui.compose.lifecycleEventEffect
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.rememberCoroutineScope
import app.store.StoreLambda
import video.editor.VideoEditorLauncher

@Composable
internal fun VideoCaptureScreen(
    store: JetpackStatefulStore<VideoCaptureEvent, VideoCaptureState2, VideoCaptureIntent>,
    timer: ImmutableData<CaptureTimer>,
    videoEditorLauncher: ImmutableData<VideoEditorLauncher>,
    sendExternal: (VideoCaptureState) -> Unit,
    cameraManager: ImmutableData<VideoCaptureController>,
    fragmentLifecycleOwner: ImmutableData<LifecycleOwner>,
    fragmentContext: ImmutableData<Context>,
    cameraPermissionsLauncher: ImmutableData<ActivityResultLauncher<Array<String>>>,
) {
    val state = store.collectState()
    val composeScope = rememberCoroutineScope()
    // Keyed on the composition's coroutine scope, so the same send lambda is reused across
    // recompositions. The lifecycle callback below is keyed on it in turn.
    val sendAction = remember(composeScope) { StoreLambda(store, composeScope, store.dispatcher, 0) }

    val snackbarHostState = remember { SnackbarHostState() }
    // Created once per composition from the fragment's context. FILL_CENTER scales the camera
    // frames to fill the view, cropping the overflow around the center.
    val previewView = remember {
        PreviewView(fragmentContext.data).apply {
            scaleType = PreviewView.ScaleType.FILL_CENTER
        }
    }

    // Keyed on the remembered preview view, so the camera is bound to the fragment lifecycle once
    // rather than on every recomposition.
    LaunchedEffect(previewView) {
        cameraManager.data.bindPreview(fragmentLifecycleOwner.data, previewView)
    }

    // Forwards start/stop of the lifecycle to the store
    val onLifecycleEvent = remember<(LifecycleOwner, Lifecycle.Event) -> Unit>(sendAction) {
        { _: LifecycleOwner, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    sendAction(VideoCaptureEvent.Stop)
                }

                Lifecycle.Event.ON_STOP -> {
                    sendAction(VideoCaptureEvent.Retry)
                }

                else -> { }
            }
        }
    }
    lifecycleEventEffect(fragmentLifecycleOwner.data, onLifecycleEvent)

    // Receives the store's event dispatcher as its effects source, along with the camera
    // controller, timer, editor launcher and permission launcher.
    BannerState(
        cameraManager = cameraManager,
        lifecycleOwner = fragmentLifecycleOwner,
        previewView = ImmutableData(previewView),
        effects = store.eventDispatcher,
        snackbarHostState = snackbarHostState,
        timer = timer,
        videoEditorLauncher = videoEditorLauncher,
        sendAction = sendAction,
        sendExternal = sendExternal,
        cameraPermissionsLauncher = cameraPermissionsLauncher
    )

    // Which dialog appears, if any, follows the current state's alert state and screen name.
    AlertDialogs.showAlertDialog(
        sendAction = sendAction,
        videoEditorLauncher = videoEditorLauncher,
        alertState = state.value.alertState,
        screenName = state.value.screenName
    )

    // Draws from the same state snapshot and receives the same preview view and snackbar host as
    // the banner handler.
    VideoCaptureBody(
        state = state.value,
        previewView = ImmutableData(previewView),
        snackbarHostState = snackbarHostState,
        sendAction = sendAction
    )
}
