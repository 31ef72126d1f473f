package us.calrivo.app.videoeditor.capture

import app.pool.ObjectFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import callbacks.ExportFailedCallback
import captureactions.VideoCaptureExternalAction
import capture.AudioSelectedCallback
import capture.VideoCaptureCallback
import capture.VideoCaptureFragmentArgs
import composeui.composeView
import contracts.CaptureLauncherContract
import directions.ActionVideoCaptureToPreview
import auth.pincode.PinCodeCallbackLambda
import menu.ActionCallback
import kotlin.LazyThreadSafetyMode
import launcher.CaptureLauncherCallback
import nav.navigateTo
import nav.popBackStackSafely
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.scope.Scope
import parameters.ViewModelParametersFactory
import scopes.FragmentScopeDelegate
import stable.StableHolder
import us.calrivo.video.capture.ui.VideoCaptureScreen
import app.camera.CaptureTimer
import app.camera.VideoCaptureController
import app.camera.VideoCaptureViewModel
import video.editor.VideoEditorLauncher

internal class VideoCaptureFragment : Fragment() {

    private val scope: Scope by FragmentScopeDelegate { lifecycle }
    private val argsProvider by navArgs<VideoCaptureFragmentArgs>()

    // The scope is resolved right away; the view model itself is created on first access.
    private val viewModelProvider: VideoCaptureViewModel by scope.let { koinScope ->
        val parameters = ViewModelParametersFactory(5, this)
        // NONE mode skips locking, so the first access must come from the main thread, where every
        // access in this class happens.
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
    private val captureState by scope.inject<VideoCaptureController>()

    private val activityLauncher = registerForActivityResult(
        CaptureLauncherContract(),
        CaptureLauncherCallback(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Touching the store here creates the view model in onCreate, before any view exists, so
        // the export callbacks below have a store to dispatch to.
        val store = viewModelProvider.store
        // This dispatcher is tied to the store's own coroutine scope and not to the view, because
        // export results can arrive while no view is attached.
        val dispatcher = store.dispatcher(store.coroutineScope)
        // Registration happens in onCreate and not later, since it is given this fragment as
        // parent and result hooks of that kind must be set up before the fragment is started.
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
        // Non-stable objects are wrapped in StableHolder so that Compose can treat these arguments
        // as stable when deciding whether to recompose.
        VideoCaptureScreen(
            store = viewModelProvider.store,
            captureController = StableHolder(captureController),
            exportController = StableHolder(exportController),
            externalActionCallback = ::processExternalAction,
            captureState = StableHolder(captureState),
            lifecycleOwner = StableHolder(viewLifecycleOwner),
            context = StableHolder(requireContext()),
            activityLauncher = StableHolder(activityLauncher)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Unlike the export callbacks, capture results are dispatched on the view lifecycle scope,
        // so they stop being delivered once the view is destroyed.
        val dispatcher = viewModelProvider.store.dispatcher(viewLifecycleOwner.lifecycleScope)
        // Every new view replaces the callbacks, so after a view is recreated none of them still
        // points at the old view's scope.
        captureState.setCallbacks(
            onVideoSavedCallback = VideoCaptureCallback(0, dispatcher, this),
            onVideoSavedError = PinCodeCallbackLambda(this, dispatcher),
            onPermissionsMissing = ActionCallback(this, dispatcher)
        )
    }

    private fun processExternalAction(action: VideoCaptureExternalAction) {
        when (action) {
            // An Empty action ends capture by leaving the screen, with no result passed on.
            VideoCaptureExternalAction.Empty -> {
                popBackStackSafely()
            }

            is VideoCaptureExternalAction.OpenPreview -> {
                navigateTo(
                    directions = ActionVideoCaptureToPreview(
                        videoUri = action.videoUri,
                        challengeId = action.challengeId,
                        audioId = action.audioId
                    )
                )
            }
        }
    }
}
