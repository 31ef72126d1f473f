/*
 * Hosts the video capture screen in Compose and turns its results into navigation. A scope bound
 * to the fragment lifecycle supplies the editor launcher, the capture timer and the capture
 * controller, and lazily builds the view model whose store all callbacks feed. Export callbacks
 * are registered in onCreate and dispatch on the view model's scope. Capture callbacks are
 * registered in onViewCreated and dispatch on the view lifecycle's scope. The screen reports
 * external actions to processExternalAction, which either leaves the screen or opens the preview.
 */
package us.calrivo.app.videoeditor.capture

import app.pool.ObjectFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.cards.SendActionThunk as ExportFailedCallback
import app.capture.state.VideoCaptureState as VideoCaptureExternalAction
import capture.AudioSelectedCallback
import capture.VideoCaptureCallback
import capture.VideoCaptureFragmentArgs
import ui.composeView
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions as CaptureLauncherContract
import app.navigation2.SelectPreviewAction as ActionVideoCaptureToPreview
import auth.pincode.PinCodeCallbackLambda
import menu.ActionCallback
import kotlin.LazyThreadSafetyMode
import launcher.CaptureLauncherCallback
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import androidx.lifecycle.viewModelScope
import app.store.StoreLambda
import org.koin.core.scope.Scope
import parameters.ViewModelParametersFactory
import timer.LifecycleDelegate as FragmentScopeDelegate
import app.ui.compose.ImmutableData as StableHolder
import us.calrivo.video.capture.ui.VideoCaptureScreen
import app.camera.CaptureTimer
import app.camera.VideoCaptureController
import app.camera.VideoCaptureViewModel
import video.editor.VideoEditorLauncher

internal class VideoCaptureFragment : Fragment() {

    /**
     * Built from the fragment lifecycle, so the view model and every injected field below come
     * from this one scope.
     */
    private val scope: Scope by FragmentScopeDelegate { lifecycle }
    internal val argsProvider by navArgs<VideoCaptureFragmentArgs>()

    // The scope is resolved right away; the view model itself is created on first access.
    @OptIn(KoinInternalApi::class)
    private val viewModelProvider: VideoCaptureViewModel by scope.let { koinScope ->
        val parameters = ViewModelParametersFactory(5, this)
        // No locking is used; the shown code reads the view model only from lifecycle callbacks
        // and composition on the main thread.
        lazy(LazyThreadSafetyMode.NONE) {
            resolveViewModel(
                VideoCaptureViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                koinScope,
                parameters
            )
        }
    }

    private val exportController by scope.inject<VideoEditorLauncher>()
    private val captureController by scope.inject<CaptureTimer>()
    internal val captureState by scope.inject<VideoCaptureController>()

    /**
     * Registered during construction because the Activity Result API requires registration before
     * the fragment is created; the screen uses the launcher for permission requests.
     */
    private val activityLauncher = registerForActivityResult(
        CaptureLauncherContract(),
        CaptureLauncherCallback(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val store = viewModelProvider.store
        // Bound to the view model's scope rather than the view's, because onCreate registers the
        // export callbacks once per fragment and does not repeat this when the view is rebuilt.
        val dispatcher = StoreLambda(store, viewModelProvider.viewModelScope, store.dispatcher, 0)
        exportController.register(
            parent = this,
            onExportCancelled = ObjectFactory(2),
            onExportDone = AudioSelectedCallback(dispatcher),
            onExportFailed = ExportFailedCallback(dispatcher, 3)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeView {
        VideoCaptureScreen(
            store = viewModelProvider.store,
            timer = StableHolder(captureController),
            videoEditorLauncher = StableHolder(exportController),
            sendExternal = ::processExternalAction,
            cameraManager = StableHolder(captureState),
            fragmentLifecycleOwner = StableHolder(viewLifecycleOwner),
            fragmentContext = StableHolder(requireContext()),
            cameraPermissionsLauncher = StableHolder(activityLauncher)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val store = viewModelProvider.store
        // Each view creation builds a new dispatcher on that view's lifecycle scope and calls
        // setCallbacks again with it.
        val dispatcher = StoreLambda(store, viewLifecycleOwner.lifecycleScope, store.dispatcher, 0)
        captureState.setCallbacks(
            onVideoSavedCallback = VideoCaptureCallback(0, dispatcher, this),
            onVideoSavedError = PinCodeCallbackLambda(this, dispatcher),
            onPermissionsMissing = ActionCallback(this, dispatcher)
        )
    }

    /**
     * Empty pops the back stack; OpenPreview navigates to the preview with the recorded video's
     * URI and the challenge and audio ids from the action.
     */
    private fun processExternalAction(action: VideoCaptureExternalAction) {
        when (action) {
            VideoCaptureExternalAction.Empty -> {
                popBackStackSafely()
            }

            is VideoCaptureExternalAction.OpenPreview -> {
                navigateTo(
                    navDirections = ActionVideoCaptureToPreview(
                        videoUri = action.videoUri,
                        challengeId = action.challengeId,
                        audioId = action.audioId
                    )
                )
            }
        }
    }
}
