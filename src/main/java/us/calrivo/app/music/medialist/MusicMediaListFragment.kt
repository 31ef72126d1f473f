/*
 * Shows a music track's cover, title, author and media count above a three-column grid of media
 * that use it, and lets the user take the sound into the video editor. The fragment sends actions
 * to a view model built from a Koin scope tied to its lifecycle. It redraws the whole screen from
 * each observed state in renderState and reacts to one-off events in handleEvent. The "use sound"
 * flow runs UseSound, then the view model's events, then a Download action, and finally a
 * TrackDownloaded event that navigates to the editor with the local file.
 */
package us.calrivo.app.music.medialist

import action.MusicMediaListAction
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import decoration.GridSpacingItemDecoration
import extension.setOnSingleClickListener
import extension.showSnackbar
import format.formatCount
import loadstate.LoadState
import loadstate.requireData
import musicmedialist.AppBarOffsetListener
import musicmedialist.DialogConfirmListener
import musicmedialist.DialogContent
import musicmedialist.ItemClickListener
import musicmedialist.MusicMediaListAdapter
import musicmedialist.MusicMediaListComposables
import musicmedialist.MusicMediaListHeader
import musicmedialist.MusicMediaListNavArgs
import musicmedialist.MusicMediaListViewModel
import musicmedialist.NavigationClickListener
import musicmedialist.ProgressConfig
import musicmedialist.ReachBottomListener
import musicmedialist.RetryClickListener
import navigation.ToLocalVideosFeed
import navigation.ToVideoEditor
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.scope.Scope
import refresh.RefreshListener
import us.calrivo.R
import us.calrivo.app.localvideosfeed.android.LocalVideoNavArg
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.coreui.extension.navigate
import us.calrivo.coreui.extension.showAlertDialog
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.databinding.FragmentMusicMediaListBinding
import us.calrivo.music.medialist.controller.event.MusicMediaListEvent
import us.calrivo.music.medialist.controller.state.MusicMediaListState
import us.calrivo.ui.entity.errorType.ErrorType
import us.calrivo.videoeditor.music.models.TrackData
import us.calrivo.view.message.placeholder.PlaceholderAction
import us.calrivo.view.message.placeholder.PlaceholderText

class MusicMediaListFragment : Fragment(R.layout.fragment_music_media_list) {
    /**
     * ScopeReadOnlyProperty builds the scope from the fragment's lifecycle. Both the view model
     * factory and the adapter are resolved from it, so they share one scope.
     */
    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }
    private val navArgs by navArgs<MusicMediaListNavArgs>()
    /**
     * Uses the androidx viewModels store with a Koin factory bound to the scope. The instance
     * therefore follows normal ViewModel retention, while its dependencies come from the scope.
     */
    private val viewModel: MusicMediaListViewModel by scope.let { koinScope ->
        viewModels<MusicMediaListViewModel>(
            factoryProducer = {
                getViewModelFactory(this, MusicMediaListViewModel::class, null, null, null, koinScope)
            },
        )
    }
    private val binding by viewBinding(FragmentMusicMediaListBinding::bind)
    private val adapter: MusicMediaListAdapter by scope.inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Init is dispatched in onCreate rather than onViewCreated, so it runs once per fragment
        // instance and not each time the view is recreated.
        viewModel.dispatch(MusicMediaListAction.Init(navArgs.musicId))
    }

    override fun onStart() {
        super.onStart()

        // The listener is kept in a field so onStop can remove the same instance it added. It is
        // attached only while the fragment is started.
        val listener = AppBarOffsetListener(this)
        offsetListener = listener
        binding.appBarLayout.addOnOffsetChangedListener(listener)
    }

    override fun onStop() {
        offsetListener?.let { binding.appBarLayout.removeOnOffsetChangedListener(it) }
        offsetListener = null
        super.onStop()
    }

    private var offsetListener: AppBarOffsetListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These listeners are reassigned on every view creation, so the adapter always calls back
        // into the current fragment.
        adapter.reachBottomListener = ReachBottomListener(this)
        adapter.onItemClicked = ItemClickListener(this)
        bindProgressButton(binding.buttonUseSound)
        binding.composeToolbar.setContent(MusicMediaListComposables.ToolbarContent)
        binding.toolbar.setNavigationOnClickListener(NavigationClickListener(this))
        binding.mediaList.adapter = adapter
        // Three columns. The same count is passed to GridSpacingItemDecoration below, and the two
        // must stay equal for the spacing to line up.
        binding.mediaList.layoutManager = GridLayoutManager(
            requireContext(),
            3,
        )
        // updateItems runs on every state change, so item animations are switched off.
        binding.mediaList.itemAnimator = null
        binding.mediaList.addItemDecoration(
            GridSpacingItemDecoration(
                R.dimen.paddingNano,
                3,
            ),
        )
        binding.swipeRefreshLayout.setOnRefreshListener(RefreshListener(this))
        // Sends the music id from the nav args. The view model answers through events handled in
        // handleEvent, not through a return value.
        binding.buttonUseSound.setOnSingleClickListener {
            viewModel.dispatch(
                MusicMediaListAction.UseSound(
                    navArgs.musicId,
                ),
            )
        }
        binding.swipeRefreshLayout.setProgressViewOffset(
            false,
            resources.getDimensionPixelOffset(R.dimen.swipe_offset_start),
            resources.getDimensionPixelOffset(R.dimen.swipe_offset_end),
        )
        // Shown before any state arrives, so the first frame is the loading skeleton. renderState
        // only flips it when the loading status changes.
        binding.containerSkeleton.showSkeleton()
        // viewLifecycleOwner is the lifecycle owner for the state and event observers.
        viewModel.state.observe(viewLifecycleOwner, ::renderState)
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
    }

    /**
     * Called for every emitted state and sets every view from it. Track fields are only rewritten
     * when track data is present, so they otherwise keep their previous values.
     */
    private fun renderState(state: MusicMediaListState) {
        state.track.dataOrNull()?.let { track ->
            Glide.with(binding.imageCover)
                .load(track.coverUrl)
                .placeholder(R.drawable.image_music_cover)
                .transform(
                    RoundedCorners(
                        resources.getDimensionPixelSize(R.dimen.borderRadiusMiddle),
                    ),
                )
                .into(binding.imageCover)
            binding.textTitle.text = track.title
            binding.textMediaCount.text = getString(
                R.string.music_media_list_media_count,
                formatCount(track.mediaCount, resources),
            )
            binding.textAuthor.text = track.author
        }
        val isTrackLoading = state.track is LoadState.Loading
        // Toggles the skeleton only when the loading status differs from what is shown. For
        // example, a Loading state while the skeleton is already visible does nothing.
        if (isTrackLoading != binding.containerSkeleton.isSkeleton()) {
            if (isTrackLoading) {
                binding.containerSkeleton.showSkeleton()
            } else {
                binding.containerSkeleton.showOriginal()
            }
        }
        // The header is recomposed from the full state on each render.
        binding.composeHeader.setContent {
            MusicMediaListHeader(state)
        }
        binding.composeFooter.visibility = if (state.isFooterVisible) View.VISIBLE else View.GONE
        binding.composeFooter.setContent(
            MusicMediaListComposables.Footer,
        )
        val media = state.media
        // The holder is visible for a media error, empty media, or a track error. Its text is
        // filled further down, only for the two media cases.
        binding.messageHolder.visibility =
            if (media is LoadState.Error ||
                media is LoadState.Empty ||
                state.track is LoadState.Error
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // The grid is visible only on Success. The adapter still receives dataOrNull, which is
        // null in the other states.
        binding.mediaList.visibility = if (media is LoadState.Success) View.VISIBLE else View.GONE
        adapter.updateItems(
            media.dataOrNull(),
        )
        val isTrackLoaded = state.track is LoadState.Success
        binding.buttonUseSound.visibility = if (isTrackLoaded) View.VISIBLE else View.GONE
        // hideProgress restores the button label from the given string resource.
        if (state.isProgressVisible) {
            binding.buttonUseSound.showProgress(ProgressConfig(binding))
        } else {
            binding.buttonUseSound.hideProgress(R.string.music_media_list_button_use_sound)
        }
        // The padding is converted from dp to pixels by densityDpi / 160 × 88. At 480 dpi that
        // gives 480 / 160 × 88 = 264 px. A null or blank cursor gets the padding; any non-blank
        // cursor gets 0.
        val nextCursor = media.dataOrNull()?.nextCursor
        // 88dp of extra bottom space when there is no cursor
        val bottomPadding = if (nextCursor.isNullOrBlank()) {
            (requireContext().resources.displayMetrics.densityDpi.toFloat() / 160 * 88).toInt()
        } else {
            0
        }
        binding.mediaList.setPadding(
            0,
            0,
            0,
            bottomPadding,
        )
        binding.swipeRefreshLayout.isRefreshing = state.isRefreshing
        // Title and description are both picked by ErrorType. The retry button goes into one of
        // two action slots depending on the track. If the track loaded, the first slot is None and
        // the second is retry; otherwise retry comes first.
        if (media is LoadState.Error) {
            val retryButton = PlaceholderAction.Button(
                R.string.global_refresh,
                RetryClickListener(this, state),
            )
            binding.messageHolder.show(
                when (media.error) {
                    ErrorType.Network ->
                        PlaceholderText.Resource(R.string.global_network_error_title)
                    ErrorType.SomethingWentWrong ->
                        PlaceholderText.Resource(R.string.global_something_went_wrong_error_title)
                },
                when (media.error) {
                    ErrorType.Network ->
                        PlaceholderText.Resource(R.string.global_network_error_description)
                    ErrorType.SomethingWentWrong ->
                        PlaceholderText.Resource(R.string.global_something_went_wrong_error_description)
                },
                if (isTrackLoaded) PlaceholderAction.None else retryButton,
                if (isTrackLoaded) retryButton else PlaceholderAction.None,
            )
        } else if (media == LoadState.Empty) {
            // The empty case shows only the two texts, with no action.
            binding.messageHolder.show(
                PlaceholderText.Resource(R.string.challenge_list_search_empty_title),
                PlaceholderText.Resource(R.string.challenge_list_search_empty_description),
            )
        }
    }

    /**
     * Dispatches over the view model's one-off events. The Download and TrackDownloaded steps read
     * the track from the current state, so they expect it to be loaded.
     */
    private fun handleEvent(event: MusicMediaListEvent) {
        when (event) {
            is MusicMediaListEvent.Reload ->
                viewModel.dispatch(
                    MusicMediaListAction.Reload(
                        navArgs.musicId,
                    ),
                )

            // A failure is shown as a negative snackbar on the fragment's view instead of in the
            // placeholder.
            MusicMediaListEvent.Error -> {
                requireView().showSnackbar(
                    R.string.global_something_went_wrong_error_title,
                    null,
                    SnackbarType.NEGATIVE,
                )
            }
            is MusicMediaListEvent.StartDownload -> {
                emitMediaSelected()
            }
            MusicMediaListEvent.ShowDialog -> {
                showAlertDialog(DialogContent, DialogConfirmListener(this))
            }
            is MusicMediaListEvent.TrackDownloaded -> {
                // requireData expects the track to be loaded here. Download is only dispatched
                // after the same call succeeded in emitMediaSelected.
                val track = viewModel.state.value.track.requireData()
                // The downloaded file's local URL becomes the Uri handed to the editor. The
                // track's id, author and title go along with it.
                val uri = Uri.parse(event.localUrl)
                navigate(
                    ToVideoEditor(
                        null,
                        TrackData(uri, track.id, track.author, track.title),
                    ),
                )
            }
            is MusicMediaListEvent.OpenVideo -> {
                // Opens the local videos feed at the tapped media, tagged with the audio id and
                // the AUDIO view source.
                navigate(
                    ToLocalVideosFeed(
                        LocalVideoNavArg(
                            selectedMediaId = event.mediaId,
                            audioId = event.audioId,
                            viewSource = LocalVideoNavArg.ViewSource.AUDIO,
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Handles StartDownload by dispatching Download with the loaded track's URL. The result comes
     * back later as a TrackDownloaded or Error event.
     */
    private fun emitMediaSelected() {
        viewModel.dispatch(
            MusicMediaListAction.Download(
                viewModel.state.value.track.requireData().url,
            ),
        )
    }
}
