/*
 * Shows a searchable, paged music list with pull-to-refresh, a Compose player, and error or empty
 * placeholders. Lifecycle callbacks, adapter callbacks, refresh, retry and debounced search text
 * all become MusicListAction values passed to the view model through sendEvent. The view model
 * answers on two streams. State is redrawn in full by renderState on every emission. One-off
 * events go to handleEvent, which shows snackbars, runs the common exception handler or opens a
 * local audio file in the host activity. The view model and the adapter both come from one Koin
 * scope built from the fragment's lifecycle.
 */
package us.calrivo.music.library.presentation.list.ui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import audioplayer.AudioListener
import contentstate.ContentState
import itemdecoration.SpaceItemDecoration
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import musiclist.LoadMoreIndicator
import musiclist.MusicListAdapter
import musiclist.MusicListHeader
import musiclist.MusicListViewModel
import musiclist.PlayerContainer
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.scope.Scope
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.coreui.extension.handleCommonException
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.music.library.controller.MusicListAction
import us.calrivo.music.library.controller.MusicListEvent
import us.calrivo.music.library.controller.MusicListState
import us.calrivo.music.library.presentation.databinding.FragmentMusicListBinding
import us.calrivo.ui.entity.errorType.ErrorType
import us.calrivo.view.message.placeholder.PlaceholderAction
import us.calrivo.view.message.placeholder.PlaceholderText
import viewextensions.SnackbarUtils
import viewextensions.textChanges

class MusicListFragment : Fragment(R.layout.fragment_music_list) {

    /**
     * Both viewModel and adapter resolve through this scope, so it is created on first access of
     * either.
     */
    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    // The scope is resolved once here and handed to the view model factory
    private val viewModel: MusicListViewModel by scope.let { koinScope ->
        viewModels { getViewModelFactory<MusicListViewModel>(this, scope = koinScope) }
    }

    private val binding: FragmentMusicListBinding by viewBinding(FragmentMusicListBinding::bind)

    /**
     * The adapter is built on first access, which is in onViewCreated; SYNCHRONIZED guards that
     * first resolution with a lock.
     */
    private val adapter: MusicListAdapter by scope.inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun onStart() {
        // Start is sent before super.onStart(), while Pause and Stop are sent after their super
        // calls.
        viewModel.sendEvent(MusicListAction.Start)
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        viewModel.sendEvent(MusicListAction.Pause)
    }

    override fun onStop() {
        super.onStop()
        viewModel.sendEvent(MusicListAction.Stop)
    }

    @OptIn(FlowPreview::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.apply {
            // Reads the current query and the loaded page data at the moment the bottom is
            // reached; for example, 20 of 57 items loaded sends ReachBottom(query, 20, 57), and
            // with no data both numbers are 0.
            reachBottomListener = {
                val data = viewModel.state.value.contentState.dataOrNull()
                viewModel.sendEvent(
                    MusicListAction.ReachBottom(
                        viewModel.state.value.query,
                        data?.size ?: 0,
                        data?.total ?: 0
                    )
                )
            }
            onItemClicked = { viewModel.sendEvent(MusicListAction.ItemClicked(it)) }
            onItemSelected = { viewModel.sendEvent(MusicListAction.ItemSelected(it)) }
            onPlayerStateChanged = { viewModel.sendEvent(MusicListAction.PlayerStateChanged(it)) }
        }

        // Only sends Refresh; the spinner is shown or hidden later by renderState from
        // refreshVisible.
        binding.swipeRefresh.setOnRefreshListener { viewModel.sendEvent(MusicListAction.Refresh) }
        binding.content.apply {
            adapter = this@MusicListFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                SpaceItemDecoration(
                    resources.getDimension(R.dimen.paddingSmall)
                )
            )
        }

        // Both streams are tied to viewLifecycleOwner rather than the fragment, matching the
        // lifetime of the binding they write to.
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.state.observe(viewLifecycleOwner, ::renderState)

        // The player collects playerState on its own, so player updates never pass through
        // renderState; its actions go back through sendEvent.
        binding.player.setContent {
            val state by viewModel.playerState.collectAsState()
            PlayerContainer(state, viewModel::sendEvent)
        }

        // Typing is debounced by 300 ms, so only the text left after a 300 ms pause is sent as a
        // Search; the collection runs in the view's lifecycleScope and ends with the view.
        binding.searchInput.textChanges().debounce(300L)
            .onEach {
                viewModel.sendEvent(MusicListAction.Search(it.toString()))
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // The editor action only hides the keyboard and returns true to consume it; searching is
        // left to the debounced text flow.
        binding.searchInput.setOnEditorActionListener { v, _, _ ->
            val inputMethodManager =
                v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
            true
        }
    }

    /**
     * Handles one-off effects that must not be replayed as state.
     */
    private fun handleEvent(event: MusicListEvent) {
        when (event) {
            is MusicListEvent.Error -> handleCommonException(
                event.exception,
                screenName = viewModel.state.value.screenName
            )
            MusicListEvent.DownloadInProgress -> SnackbarUtils.show(
                requireView(),
                R.string.music_library_audio_already_downloading_error,
                type = SnackbarType.NEGATIVE
            )
            MusicListEvent.PlaybackError -> SnackbarUtils.show(
                requireView(),
                R.string.music_library_playback_error,
                type = SnackbarType.NEGATIVE
            )
            is MusicListEvent.AudioReady -> {
                (requireActivity() as AudioListener).openLocal(
                    localUri = Uri.parse(event.localUri),
                    id = event.audio,
                    title = event.title,
                    artist = event.artist,
                )
            }
        }
    }

    /**
     * Redraws every view from the whole state, so any state can be rendered in any order; the
     * header and load-more Compose content is set again on each call.
     */
    private fun renderState(state: MusicListState) {
        // When contentState holds no data, dataOrNull gives null and that null is what the adapter
        // receives.
        adapter.submit(state.contentState.dataOrNull())

        binding.swipeRefresh.apply {
            isRefreshing = state.refreshVisible
            isEnabled = state.refreshEnabled
        }

        binding.header.setContent {
            MusicListHeader(state)
        }

        binding.loadMore.apply {
            isVisible = state.loadMoreVisible
            setContent { LoadMoreIndicator() }
        }

        // The list is visible only when Loaded; a refresh over existing data keeps whatever
        // contentState the view model reports.
        binding.content.isVisible = state.contentState is content.ContentState.Loaded

        // Error and Empty are distinct states, so at most one placeholder branch runs; in any
        // other state the placeholder is hidden.
        val showError = state.contentState is ContentState.Error
        val showEmpty = state.contentState is ContentState.Empty
        binding.viewMessagePlaceholder.apply {
            if (showError) {
                val errorType = (state.contentState as ContentState.Error).type
                show(
                    title = PlaceholderText(errorType.toTitle()),
                    description = PlaceholderText(errorType.toDescription()),
                    action = PlaceholderAction(R.string.global_refresh) {
                        // The placeholder's button sends Retry, which differs from the swipe
                        // gesture's Refresh.
                        viewModel.sendEvent(MusicListAction.Retry)
                    }
                )
            } else if (showEmpty) {
                show(
                    title = PlaceholderText(
                        resource = R.string.challenge_list_search_empty_title
                    ),
                    description = PlaceholderText(
                        resource = R.string.challenge_list_search_empty_description,
                    )
                )
            }
            // Visibility is set after show(), so every non-error, non-empty state hides the
            // placeholder.
            isVisible = showError || showEmpty
        }
    }

    @StringRes
    private fun ErrorType.toTitle() = when (this) {
        ErrorType.Network -> {
            R.string.global_network_error_title
        }
        else -> {
            R.string.global_something_went_wrong_error_title
        }
    }

    @StringRes
    private fun ErrorType.toDescription() = when (this) {
        ErrorType.Network -> {
            R.string.global_network_error_description
        }
        ErrorType.SomethingWentWrong -> {
            R.string.global_something_went_wrong_error_description
        }
    }
}
