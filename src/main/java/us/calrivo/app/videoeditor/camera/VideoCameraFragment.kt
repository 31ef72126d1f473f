/*
 * Runs a video recording screen. Button clicks, permission results, timer ticks and save callbacks
 * go to VideoCameraViewModel as actions. The fragment then renders the state LiveData onto the
 * views and carries out one-shot events by driving VideoCameraManager and SafeCoroutineTimer. Both
 * of these are resolved from a Koin scope tied to this fragment's lifecycle. A display listener
 * keeps the capture use cases' target rotation in line with the screen while the view finder is
 * attached.
 */
package us.calrivo.app.videoeditor.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import directions.VideoEditorDirection
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.scope.Scope
import snackbar.showSnackbar
import timeformat.TimeFormat
import timeformat.formatTime
import us.calrivo.R
import us.calrivo.core.SafeCoroutineTimer
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.core.camera.VideoCameraManager
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.coreui.extension.navigateBack
import us.calrivo.coreui.extension.navigateTo
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.videoeditor.controller.camera.VideoCameraAction
import us.calrivo.videoeditor.controller.camera.VideoCameraEvent
import us.calrivo.videoeditor.controller.camera.VideoCameraState
import us.calrivo.videoeditor.controller.camera.VideoDurationLimit
import us.calrivo.videoeditor.ui.databinding.FragmentVideoCameraBinding
import videocamera.VideoCameraFragmentArgs
import videocamera.VideoCameraViewModel

class VideoCameraFragment : Fragment(R.layout.fragment_video_camera) {

    private val binding by viewBinding(FragmentVideoCameraBinding::bind)

    /**
     * The Koin scope follows this fragment's lifecycle, so the camera manager, the timer and the
     * view model's dependencies all share one scope.
     */
    private val scope: Scope by ScopeReadOnlyProperty { this.lifecycle }

    private val args: VideoCameraFragmentArgs by navArgs()

    // the view model factory resolves its dependencies from this fragment's scope
    private val viewModel: VideoCameraViewModel by scope.let { koinScope ->
        viewModels { getViewModelFactory(this, VideoCameraViewModel::class, null, null, null, koinScope) }
    }

    /**
     * The display service is looked up lazily because requireContext() only succeeds once the
     * fragment is attached.
     */
    private val displayManager by lazy {
        requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }
    private val videoCameraManager: VideoCameraManager by scope.inject()
    private val safeCoroutineTimer: SafeCoroutineTimer by scope.inject()

    /**
     * Rotation changes reach the capture use cases only through this listener, so captured media
     * matches the current screen orientation.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit

        @SuppressLint("UnsafeExperimentalUsageError", "UnsafeOptInUsageError")
        override fun onDisplayChanged(displayId: Int) = view?.let { view ->
            val rotation = view.display.rotation
            // The injected delegate is read once into a local, so the comparison and both updates
            // below use the same instance.
            val videoCameraManager = videoCameraManager

            // only the display the camera is bound to matters
            if (displayId == videoCameraManager.displayId) {
                // set imageCapture rotation
                videoCameraManager.imageCapture?.targetRotation = rotation
                // set videoCapture rotation
                videoCameraManager.videoCapture?.targetRotation = rotation
            }
        } ?: Unit
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // view model observers
        viewModel.state.observe(viewLifecycleOwner, ::renderState)
        viewModel.events.observeEvent(viewLifecycleOwner, ::handleEvent)
        // The listener is registered here and again by the view finder's attach callback below;
        // the detach callback unregisters it.
        displayManager.registerDisplayListener(displayListener, null)

        // Camera and microphone permissions are requested each time the view is created. The
        // granted map is passed on unchanged, so the view model decides whether the camera starts.
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            viewModel.onAction(VideoCameraAction.PermissionsResult(permissions))
        }
                .launch(
                        arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO
                        )
                )

        binding.apply {
            // the display listener is only kept while the view finder is attached to the window
            viewFinder.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = displayManager.registerDisplayListener(displayListener, null)
                override fun onViewDetachedFromWindow(v: View) = displayManager.unregisterDisplayListener(displayListener)
            })
            buttonSwitchCamera.setOnClickListener { viewModel.onAction(VideoCameraAction.SwitchCameraClick) }
            buttonFlash.setOnClickListener { viewModel.onAction(VideoCameraAction.FlashClick) }
            shutterButton.setOnClickListener { viewModel.onAction(VideoCameraAction.RecordClick) }
            actualCameraDuration.setOnClickListener { viewModel.onAction(VideoCameraAction.DurationLimitClick) }
            buttonClose.setOnClickListener { viewModel.onAction(VideoCameraAction.CloseClick) }
        }
        // The saved URI is converted to a string before it enters the view model. A save failure
        // carries no details, only VideoSaveFailed.
        videoCameraManager.setVideoSavedCallbacks(
                onVideoSavedCallback = { videoUri -> viewModel.onAction(VideoCameraAction.VideoSaved(videoUri.toString())) },
                onVideoSavedError = { viewModel.onAction(VideoCameraAction.VideoSaveFailed) }
        )
    }

    /**
     * Every state emission rewrites every bound view, so the views always mirror the latest state
     * rather than accumulating changes.
     */
    private fun renderState(state: VideoCameraState) {
        with(binding) {
            shutterButton.setImageResource(if (state.isRecording) R.drawable.ic_stop_record else R.drawable.ic_start_record)
            with(textRecordingTime) {
                isVisible = state.isRecordingTimeVisible
                // recordedDuration is formatted in TimeFormat.Short; it is updated by the
                // TimerTick actions sent from handleEvent.
                text = formatTime(state.recordedDuration, TimeFormat.Short)
            }
            with(actualCameraDuration) {
                isVisible = state.isDurationLimitVisible
                // The when has no else branch, so a new VideoDurationLimit value will not compile
                // until it is given a label here.
                text = getString(
                        when (state.durationLimit) {
                            VideoDurationLimit.LIMIT_15 -> R.string.video_gallery_camera_15_sec
                            VideoDurationLimit.LIMIT_90 -> R.string.video_gallery_camera_90_sec
                        }
                )
            }
            buttonSwitchCamera.isVisible = state.isSwitchCameraVisible
            buttonFlash.isVisible = state.isFlashVisible
            buttonClose.isVisible = state.isCloseVisible
            // The Compose content is replaced on each render, so the permission message always
            // reflects the current state.
            permissionWarningMessage.setContent {
                VideoCameraPermissionMessage(state)
            }
        }
    }

    private fun handleEvent(event: VideoCameraEvent) {
        when (event) {
            is VideoCameraEvent.StartRecording -> {
                // The timer runs for event.duration and is bound to the view lifecycle. Each tick
                // reports the elapsed time, and the final callback sends TimerFinished, letting
                // the view model stop a recording that reaches its limit.
                safeCoroutineTimer.start(viewLifecycleOwner, event.duration, { elapsed ->
                    viewModel.onAction(VideoCameraAction.TimerTick(elapsed))
                }) {
                    viewModel.onAction(VideoCameraAction.TimerFinished)
                }
                // Recording starts after the timer, so the timer and the capture begin together.
                videoCameraManager.startRecording(true)
            }
            VideoCameraEvent.StopRecording -> {
                safeCoroutineTimer.stop()
                // Closing the active recording ends capture; the manager's saved or error callback
                // then reports the result. If no recording exists, the safe call does nothing.
                videoCameraManager.recording?.close()
            }
            VideoCameraEvent.StartCamera -> videoCameraManager.startCamera(viewLifecycleOwner, binding.viewFinder)
            // The flag is flipped even when no camera is bound yet, in which case the torch itself
            // is left unchanged.
            VideoCameraEvent.ToggleFlash -> with(videoCameraManager) {
                flashMode = !flashMode
                camera?.cameraControl?.enableTorch(flashMode)
            }
            is VideoCameraEvent.OpenEditor -> {
                // The camera screen is popped first, so going back from the editor skips it; the
                // editor receives the URI and the selection mode this screen was opened with.
                navigateBack()
                navigateTo(VideoEditorDirection(event.videoUri, args.selectionMode))
            }
            // The snackbar is shown on this view before leaving the screen.
            VideoCameraEvent.Error -> {
                requireView().showSnackbar(R.string.global_something_went_wrong_error_title, type = SnackbarType.NEGATIVE)
                navigateBack()
            }
            VideoCameraEvent.Close -> navigateBack()
        }
    }
}
