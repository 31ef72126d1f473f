/*
 * Presents a bottom sheet that lets the user pick a video from a paged grid or switch to a
 * directory list, after asking for media read permission. A single RecyclerView shows either list:
 * the view model publishes a state that `renderState` turns into adapter, layout manager and
 * decoration swaps, plus title and empty-view updates. User taps and scrolling go back to the view
 * model as `SelectVideoAction`s. One-off `SelectVideoEvent`s drive navigation and error dialogs.
 * Adapters, layout managers and the decoration come from a Koin scope tied to the fragment's
 * lifecycle.
 */
package us.calrivo.app.videoeditor.gallery

import android.Manifest
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import directories.DirectoryAdapter
import errordialog.showErrorDialog
import org.koin.androidx.viewmodel.getViewModelFactory
import playvideo.PlayVideoDirections
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.navigateToDirections
import us.calrivo.coreui.extension.popBackStack
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.videoeditor.controller.gallery.SelectVideoAction
import us.calrivo.videoeditor.controller.gallery.SelectVideoEvent
import us.calrivo.videoeditor.controller.gallery.SelectVideoState
import us.calrivo.videoeditor.ui.databinding.FragmentSelectVideoBinding
import us.calrivo.view.message.placeholder.Message
import us.calrivo.view.message.placeholder.MessagePlaceHolderView
import videogallery.BackDirections
import videogallery.ErrorTypeA
import videogallery.ErrorTypeB
import videogallery.ErrorTypeC
import videogallery.SelectVideoArgs
import videogallery.SelectVideoViewModel
import videos.VideoAdapter

internal class SelectVideoDialogFragment : BottomSheetDialogFragment() {
    private val navArgs by navArgs<SelectVideoArgs>()
    private val scope by ScopeReadOnlyProperty { lifecycle }
    private val binding by viewBinding(FragmentSelectVideoBinding::bind)

    // The view model factory resolves from this fragment's own Koin scope
    private val viewModel: SelectVideoViewModel by scope.let { viewModelScope ->
        viewModels(ownerProducer = { this }) {
            getViewModelFactory<SelectVideoViewModel>(owner = this, scope = viewModelScope)
        }
    }
    private val itemDecoration by scope.inject<RecyclerView.ItemDecoration>()
    private val gridLayoutManager by scope.inject<GridLayoutManager>()
    private val linearLayoutManager by scope.inject<LinearLayoutManager>()
    private val videoAdapter by scope.inject<VideoAdapter>()
    private val directoryAdapter by scope.inject<DirectoryAdapter>()
    /**
     * Registered when the fragment is constructed, because AndroidX requires launchers to be
     * registered before the fragment reaches the created state.
     */
    private val permissionLauncher =
        registerForActivityResult(RequestMultiplePermissions(), ::onRequestPermissionResult)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
        // The request starts in onCreate, so it runs before the view exists. The result arrives in
        // onRequestPermissionResult.
        permissionLauncher.launch(
            when {
                // A device on API 33 or higher asks for READ_MEDIA_VIDEO. Older devices ask for
                // WRITE_EXTERNAL_STORAGE instead.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
                }

                else -> {
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return FragmentSelectVideoBinding.inflate(inflater).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both flows are collected against the view lifecycle owner, not the fragment itself, so
        // collection follows the view rather than the fragment instance.
        viewModel.state.collectWith(viewLifecycleOwner, ::renderState)
        viewModel.events.collectWith(viewLifecycleOwner, ::handleEvent)
        // Scrolling to the end of the video grid asks the view model for the next page.
        videoAdapter.reachBottomListener = {
            viewModel.send(SelectVideoAction.LoadNextPage)
        }
        videoAdapter.onItemClicked = { item ->
            viewModel.send(SelectVideoAction.VideoSelected(item, navArgs.type))
        }
        // Reaching the end of the directory list sends no action, unlike the video list.
        directoryAdapter.reachBottomListener = {}
        directoryAdapter.onItemClicked = { directory ->
            viewModel.send(SelectVideoAction.DirectorySelected(directory))
        }
        // This initial setup matches the video branch of renderState. A first state without
        // directories therefore finds `videoAdapter` already attached and does not add the
        // decoration a second time.
        binding.recyclerView.also { list ->
            list.adapter = videoAdapter
            list.layoutManager = gridLayoutManager
            // With no item animator, submitted lists and adapter swaps appear without change
            // animations.
            list.itemAnimator = null
            list.addItemDecoration(itemDecoration)
        }
        binding.directoryTitle.setOnClickListener {
            viewModel.send(SelectVideoAction.Close)
        }
        binding.errorView.setMessages(
            title = Message.Resource(R.string.video_gallery_no_media_title),
            description = Message.Resource(R.string.video_gallery_no_media_description),
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // The sheet opens fully expanded instead of at its peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun renderState(state: SelectVideoState) {
        binding.errorView.isInvisible = !state.showEmptyView
        binding.recyclerView.apply {
            if (state.showDirectories) {
                // Adapter, layout manager and decoration are swapped only when the adapter
                // actually changes. This keeps the grid decoration added exactly once while videos
                // show and removed while directories show.
                if (adapter != directoryAdapter) {
                    adapter = directoryAdapter
                    removeItemDecoration(itemDecoration)
                    layoutManager = linearLayoutManager
                }
                // Each state resubmits the full list for whichever adapter is active. The other
                // adapter's list is left as it was.
                directoryAdapter.submitList(state.directories)
            } else {
                if (adapter != videoAdapter) {
                    adapter = videoAdapter
                    layoutManager = gridLayoutManager
                    addItemDecoration(itemDecoration)
                }
                videoAdapter.submitList(state.videos)
            }
        }
        binding.directoryTitle.also { title ->
            title.text = when {
                // A null directory or one with an empty name shows the all-videos label. For
                // example, a null `selectedDirectory` gives `video_gallery_all_videos`.
                state.selectedDirectory?.name.isNullOrEmpty() -> {
                    getString(R.string.video_gallery_all_videos)
                }

                else -> {
                    state.selectedDirectory?.name
                }
            }
            // A resource id of 0 leaves that side without a drawable. Only the right arrow is set:
            // pointing up while directories are open and down otherwise.
            title.setCompoundDrawablesWithIntrinsicBounds(
                /* left = */ 0,
                /* top = */ 0,
                /* right = */ when {
                    state.showDirectories -> R.drawable.ic_directory_arrow_up
                    else -> R.drawable.ic_directory_arrow_down
                },
                /* bottom = */ 0,
            )
            title.isGone = !state.showDirectoryLabel
        }
    }

    /**
     * Written as a `when` expression over every event, so each event type must be handled here.
     */
    private fun handleEvent(event: SelectVideoEvent) = when (event) {
        is SelectVideoEvent.ShowVideo -> {
            navigateToDirections(
                PlayVideoDirections(
                    videoUri = event.videoUri,
                    ratio = event.duration,
                )
            )
        }

        SelectVideoEvent.Close -> popBackStack()
        SelectVideoEvent.Back -> {
            navigateToDirections(BackDirections(navArgs.type))
        }

        SelectVideoEvent.ErrorA -> {
            // The dialog context is taken from the view model's current state value, not from the
            // fragment. ErrorB and ErrorC below follow the same pattern with their own source.
            showErrorDialog(
                child = this,
                context = viewModel.state.value().context,
                title = "Error",
                source = ErrorTypeA,
            )
        }

        SelectVideoEvent.ErrorB -> {
            showErrorDialog(
                child = this,
                context = viewModel.state.value().context,
                title = "Error",
                source = ErrorTypeB,
            )
        }

        SelectVideoEvent.ErrorC -> {
            showErrorDialog(
                child = this,
                context = viewModel.state.value().context,
                title = "Error",
                source = ErrorTypeC,
            )
        }
    }

    private fun onRequestPermissionResult(isAllowed: Map<String, Boolean>) {
        when {
            // Granting every requested permission needs no further action. `all` on an empty
            // result map also returns true, so an empty result is treated as granted.
            isAllowed.values.all { it } -> {
            }

            else -> {
                // Any denial opens a dialog. Retry relaunches the same version-dependent
                // permission request as onCreate, and Close pops this sheet off the back stack.
                AppDialogFragment.Builder(
                    viewModel.state.value().context,
                    this,
                    requestKey = Unit,
                )
                    .setTitle("Permission required")
                    .setMessage("Please, allow access to files")
                    .setPositiveButton("Retry") { _, _ ->
                        permissionLauncher.launch(
                            when {
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                                    arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
                                }

                                else -> {
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                }
                            }
                        )
                    }
                    .setNegativeButton("Close") { _, _ -> popBackStack() }
                    .show(parentFragmentManager)
            }
        }
    }
}
