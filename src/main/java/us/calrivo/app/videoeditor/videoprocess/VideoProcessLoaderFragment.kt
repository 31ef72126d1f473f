/*
 * Shows a loading screen while the video and thumbnail URIs from the navigation arguments are
 * processed by a view model. onCreate dispatches a Load action, and the view then observes one-off
 * events and state through LiveData tied to the view lifecycle. Each error event shows a negative
 * snackbar and leaves the screen, while success moves on with the URIs the event carries.
 */
package us.calrivo.app.videoeditor.videoprocess

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import snackbar.showSnackbar
import us.calrivo.videoeditor.controller.videoprocess.VideoProcessEvent
import us.calrivo.videoeditor.controller.videoprocess.VideoProcessAction
import us.calrivo.videoeditor.controller.videoprocess.VideoProcessState
import videoprocess.VideoProcessLoader
import videoprocess.VideoProcessLoaderFragmentArgs
import videoprocess.VideoProcessResultDirections
import videoprocess.VideoProcessViewModel
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.coreui.extension.navigateToDirections
import us.calrivo.coreui.extension.popBackStack
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.databinding.FragmentVideoProcessLoaderBinding

internal class VideoProcessLoaderFragment :
    Fragment(R.layout.fragment_video_process_loader) {

    private val scope by ScopeReadOnlyProperty { lifecycle }

    // The view model factory resolves from the fragment's lifecycle scope.
    private val viewModel: VideoProcessViewModel by scope.let { viewModelScope ->
        viewModels { getViewModelFactory<VideoProcessViewModel>(this, scope = viewModelScope) }
    }

    private val navArgs by navArgs<VideoProcessLoaderFragmentArgs>()

    private val binding by viewBinding(FragmentVideoProcessLoaderBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val thumbnailUri = navArgs.thumbnailUri
        val videoUri = navArgs.videoUri
        // Dispatching here rather than in onViewCreated keeps the load from being sent again when
        // only the view is recreated, such as on return from the back stack.
        viewModel.dispatch(VideoProcessAction.Load(videoUri, thumbnailUri))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // requireView calls in handleEvent only run while a view exists.
        viewModel.events.observe(viewLifecycleOwner, this::handleEvent)
        viewModel.state.observe(viewLifecycleOwner, this::renderState)
    }

    /**
     * The when is exhaustive over the event types, so adding an event type forces a new branch
     * here.
     */
    private fun handleEvent(event: VideoProcessEvent): Unit = when (event) {
        VideoProcessEvent.GenericError -> {
            requireView().showSnackbar(
                messageId = R.string.global_something_went_wrong_error_title,
                type = SnackbarType.NEGATIVE
            )
            popBackStack()
        }
        VideoProcessEvent.VideoTooLong -> {
            requireView().showSnackbar(
                messageId = R.string.mediafeed_message_error_handle_video_too_long,
                type = SnackbarType.NEGATIVE
            )
            popBackStack()
        }
        VideoProcessEvent.VideoTooShort -> {
            requireView().showSnackbar(
                messageId = R.string.mediafeed_message_error_handle_video_too_short,
                type = SnackbarType.NEGATIVE
            )
            popBackStack()
        }
        is VideoProcessEvent.Success -> {
            val thumbnailUri = event.thumbnailUri
            val videoUri = event.videoUri
            // The next screen receives the URIs from the event, not the navigation arguments.
            navigateToDirections(
                direction = VideoProcessResultDirections(videoUri, thumbnailUri)
            )
        }
    }

    private fun renderState(state: VideoProcessState) {
        binding.messageText.text = state.title
        // setContent runs on every state emission and replaces the previous composition content
        // with the loader.
        binding.composeView.setContent {
            VideoProcessLoader()
        }
    }
}
