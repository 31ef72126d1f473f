/*
 * Shows a single video opened by media id from the navigation arguments, rendered as a one-item
 * feed list. The fragment asks VideosSingleStore to load the video in onCreate, then observes the
 * store's state and one-shot events on the view lifecycle: state drives the list, refresh spinner,
 * toolbar and error placeholder, while events become navigation, dialogs, snackbars, share sheets
 * or player seeks. User input such as pull-to-refresh, viewed media and dialog or menu results
 * goes back to the store as actions. Playback follows both the fragment's resume and pause and the
 * navigation destination, and the share receiver and destination listener are registered in
 * onViewCreated and released in onDestroyView.
 */
package us.calrivo.app.videowatch.android

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import broadcast.BroadcastRegistrar

import databinding.FragmentVideosSingleBinding

import directions.AudioDirection
import directions.AuthorizationDirection
import directions.ChallengeDirection
import directions.CommentsDirection
import directions.MediaInfoDirection
import directions.MenuDirection
import directions.ProfileDirection
import directions.ReportDirection

import donate.DonateService

import feedadapter.VideosFeedListAdapter

import feeditems.FeedItem

import feedplayer.FeedPlayerFactory
import feedplayer.PlaybackListenerHub

import feedrequest.FeedRequest

import feedtracking.FeedTracker

import menumapping.toUi

import navigationui.BackNavigationScreen

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.getViewModelFactory
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import sharing.ShareHelper
import sharing.unregisterSafely

import singlevideo.BlockUserDialogContent
import singlevideo.BlockedDialogContent
import singlevideo.CommentsResultHandler
import singlevideo.ConfirmDialogContent
import singlevideo.DeleteVideoConfirmHandler
import singlevideo.DonateAmountClickHandler
import singlevideo.ErrorRetryHandler
import singlevideo.HideVideoConfirmHandler
import singlevideo.MediaClickHandler
import singlevideo.MenuDismissHandler
import singlevideo.MenuResultHandler
import singlevideo.ModerationDialogContent
import singlevideo.PlaceholderBackHandler
import singlevideo.PlaceholderRefreshHandler
import singlevideo.ReachBottomNoOp
import singlevideo.VideosSingleFragmentArgs
import singlevideo.VideosSingleStore

import uiext.setVisible
import uiext.showComposeDialog
import uiext.showSnackbar

import us.calrivo.R
import us.calrivo.analytics.track.FeedSource
import us.calrivo.app.menu.MenuNavArg
import us.calrivo.app.videowatch.controller.VideosSingleStoreAction
import us.calrivo.app.videowatch.controller.VideosSingleStoreState
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.coreui.extension.handleCommonException
import us.calrivo.coreui.extension.navigateForResult
import us.calrivo.coreui.extension.navigateToDirections
import us.calrivo.coreui.extension.popBackStack
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.report.domain.ComplaintObject
import us.calrivo.videofeed.controller.ViewSource
import us.calrivo.view.message.placeholder.PlaceholderButton
import us.calrivo.view.message.placeholder.PlaceholderNavigation
import us.calrivo.view.message.placeholder.PlaceholderText

import videoevents.VideosSingleStoreEvent

class VideosSingleFragment :
    Fragment(R.layout.fragment_videos_single),
    BackNavigationScreen {

    /**
     * Koin scope tied to the fragment lifecycle; the store factory and every scope.inject field
     * resolve from it, so they share the same scoped instances for this screen.
     */
    private val scope: Scope by ScopeReadOnlyProperty { this.lifecycle }
    private val navArgs by navArgs<VideosSingleFragmentArgs>()
    private val binding by viewBinding(FragmentVideosSingleBinding::bind)
    /**
     * Assigned in onViewCreated when the share receiver is registered; its intentSender is handed
     * to the share chooser, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pendingIntent: PendingIntent

    /**
     * The store is created through Koin with the fragment's scope, so its dependencies come from
     * the same scope as the injected fields below.
     */
    private val viewModel: VideosSingleStore by viewModels {
        getViewModelFactory<VideosSingleStore>(this, scope = scope)
    }
    private val feedAdapter by scope.inject<VideosFeedListAdapter>()
    private val shareHelper by scope.inject<ShareHelper>()
    private val broadcastRegistrar by inject<BroadcastRegistrar>()

    // Pauses playback while another destination is shown on top of this screen.
    private val navDestinationListener =
        NavController.OnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                // Back on this screen's own destination, the list is marked foreground, but
                // playback resumes only if the fragment is resumed; otherwise onResume resumes it
                // later.
                R.id.video_single_nav -> {
                    binding.videosList.setOnForeground(true)
                    if (isResumed) {
                        binding.videosList.resumePlayback()
                    }
                }

                else -> {
                    // Any other destination shown on top leaves the list in the background and
                    // paused until this destination returns.
                    binding.videosList.setOnForeground(false)
                    binding.videosList.pausePlayback()
                }
            }
        }
    private val feedPlayerFactory by inject<FeedPlayerFactory>()
    private val playbackListenerHub by inject<PlaybackListenerHub>()
    private val feedTracker by scope.inject<FeedTracker>()
    /**
     * Lazy, so one receiver object is created on first use in onViewCreated, and that same object
     * is unregistered in onDestroyView.
     */
    private val shareReceiver: BroadcastReceiver by lazy { ShareResultReceiver(this) }
    /**
     * Fixed source reported both to feed-open tracking and with every MediaViewed action.
     */
    private val viewSource = ViewSource.DIRECT_LINK
    private val donateService by scope.inject<DonateService>(named("DONATE"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dispatched in onCreate rather than onViewCreated, so the load request runs once per
        // fragment instance and not on each view recreation; it carries the media id from nav args
        // and the store's current loading state.
        viewModel.dispatch(
            VideosSingleStoreAction.Init(
                FeedRequest.Single.ByMediaId(navArgs.mediaId),
                viewModel.state.value.loadingState
            )
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Runs on each view creation, so returning to this fragment from the back stack reports
        // the feed as opened again.
        feedTracker.trackFeedOpened(viewSource.toAnalyticEvent())
        // Both observers use viewLifecycleOwner, so callbacks stop once the view is destroyed and
        // never touch a stale binding.
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.state.observe(viewLifecycleOwner, ::renderState)
        // Share results broadcast under this action string are delivered to shareReceiver; the
        // returned PendingIntent is kept for the Share event.
        pendingIntent = broadcastRegistrar.register(
            "us.calrivo.singlevideo.share.SHARE_VIDEO_PERSONAL_ACTION",
            shareReceiver
        )

        // Reach-bottom is a no-op because the list only ever holds one item and there is no next
        // page to request.
        feedAdapter.setListeners(
            reachBottomListener = ReachBottomNoOp,
            mediaClickListener = MediaClickHandler(this),
            donateAmountClickListener = DonateAmountClickHandler(this)
        )
        binding.apply {
            videosList.apply {
                adapter = feedAdapter
                setupPlayer(feedPlayerFactory, playbackListenerHub)
            }
            swipeRefresh.apply {
                // Pull-to-refresh sends Reload for the same media id with the current loading
                // state; renderState shows the spinner while the store reports REFRESHING.
                setOnRefreshListener {
                    viewModel.dispatch(
                        VideosSingleStoreAction.Reload(
                            FeedRequest.Single.ByMediaId(navArgs.mediaId),
                            viewModel.state.value.loadingState
                        )
                    )
                }
                g(
                    resources.getDimensionPixelOffset(R.dimen.swipe_offset_start),
                    resources.getDimensionPixelOffset(R.dimen.swipe_offset_end)
                )
            }
            // Each viewed media item is forwarded to the store together with the direct-link view
            // source.
            videosList.setOnMediaViewed { data ->
                viewModel.dispatch(VideosSingleStoreAction.MediaViewed(data, viewSource))
            }
            // Hidden at start; a click pops the back stack.
            backButton.also {
                it.setVisible(false)
                it.setOnClickListener { popBackStack() }
            }
        }
        // Paired with the removal in onDestroyView, so the listener's binding access only happens
        // while a view exists.
        findNavController().addOnDestinationChangedListener(navDestinationListener)
    }

    /**
     * Maps each store event to one UI effect. Dialogs are tagged with the current state's
     * screenName plus a fixed label, and handlers that take this fragment send their outcomes back
     * through it.
     */
    private fun handleEvent(event: VideosSingleStoreEvent) {
        when (event) {
            is VideosSingleStoreEvent.Share -> {
                // The chooser gets pendingIntent.intentSender, so the selected share target is
                // reported back through the broadcast to shareReceiver.
                shareHelper.share(
                    requireContext(),
                    event.text,
                    getString(R.string.global_view_share_text_intent_chooser_title),
                    pendingIntent.intentSender
                )
            }

            is VideosSingleStoreEvent.OpenProfile -> navigateToDirections(
                ProfileDirection(userId = event.userId)
            )

            is VideosSingleStoreEvent.ShowHideDialog -> showComposeDialog(
                viewModel.state.value.screenName,
                "Hide",
                ConfirmDialogContent(
                    R.string.mediafeed_hide_video_dialog_title,
                    R.string.mediafeed_hide_video_dialog_description,
                    R.string.global_hide,
                    HideVideoConfirmHandler(this, event)
                )
            )

            is VideosSingleStoreEvent.ShowDeleteDialog -> showComposeDialog(
                viewModel.state.value.screenName,
                "Delete",
                ConfirmDialogContent(
                    null,
                    R.string.mediafeed_delete_video_dialog_description,
                    R.string.global_delete,
                    DeleteVideoConfirmHandler(this, event)
                )
            )

            is VideosSingleStoreEvent.OpenComments -> {
                // Comments are opened for a result with the media's id, author id, author-blocked
                // flag and comment count; CommentsResultHandler processes what the comments screen
                // returns.
                val media = event.video
                navigateForResult(
                    CommentsDirection(
                        media.id,
                        media.authorId,
                        null,
                        FeedSource.LINK,
                        media.isAuthorBlocked,
                        media.commentsCount
                    ),
                    onResult = CommentsResultHandler(this)
                )
            }

            is VideosSingleStoreEvent.ReportMedia -> navigateToDirections(
                ReportDirection(
                    objectId = event.mediaId,
                    complaintObject = ComplaintObject.Media
                )
            )

            is VideosSingleStoreEvent.Close -> popBackStack()

            // Object event, so it is matched by equality rather than by an is check.
            VideosSingleStoreEvent.ShowAuthorization -> navigateToDirections(AuthorizationDirection(true))

            is VideosSingleStoreEvent.SeekTo ->
                binding.videosList.feedPlayer.currentPlayer().seekTo(event.position)

            // Negative snackbar only; the state and list are left unchanged.
            VideosSingleStoreEvent.MediaForbidden -> requireView().showSnackbar(
                R.string.media_forbidden,
                type = SnackbarType.NEGATIVE
            )

            // The blocked dialog gets only the fragment, with no event payload.
            VideosSingleStoreEvent.ShowBlockedDialog -> showComposeDialog(
                viewModel.state.value.screenName,
                "Blocked",
                BlockedDialogContent(this)
            )

            is VideosSingleStoreEvent.OpenMediaInfo -> navigateToDirections(
                MediaInfoDirection(mediaId = event.mediaId)
            )

            is VideosSingleStoreEvent.ShowModerationDialog -> showComposeDialog(
                viewModel.state.value.screenName,
                "Moderation",
                ModerationDialogContent(null)
            )

            is VideosSingleStoreEvent.ShowMenu -> navigateForResult(
                MenuDirection(
                    actions = MenuNavArg(
                        event.video.actions.map { action ->
                            action.toUi()
                        }
                    )
                ),
                MenuDismissHandler,
                MenuResultHandler(this, event)
            )

            is VideosSingleStoreEvent.OpenChallenge -> navigateToDirections(
                ChallengeDirection(challengeId = event.challengeId)
            )

            is VideosSingleStoreEvent.ShowBlockUserDialog -> showComposeDialog(
                viewModel.state.value.screenName,
                "Block",
                BlockUserDialogContent(this, event)
            )

            // After a successful block, the user sees a success snackbar, and the same media id is
            // reloaded exactly as pull-to-refresh does.
            VideosSingleStoreEvent.UserBlocked -> {
                requireView().showSnackbar(
                    R.string.block_user_success,
                    type = SnackbarType.SUCCESS
                )
                viewModel.dispatch(
                    VideosSingleStoreAction.Reload(
                        FeedRequest.Single.ByMediaId(navArgs.mediaId),
                        viewModel.state.value.loadingState
                    )
                )
            }

            is VideosSingleStoreEvent.OpenAudio -> {
                // Opens the audio screen for the audio id carried by the event.
                navigateToDirections(AudioDirection(audioId = event.audioId))
            }

            VideosSingleStoreEvent.MediaBlocked -> requireView().showSnackbar(
                R.string.mediafeed_media_blocked,
                type = SnackbarType.NEGATIVE
            )

            is VideosSingleStoreEvent.Error -> handleCommonException(
                event.exception,
                onRetry = ErrorRetryHandler(this),
                screenName = viewModel.state.value.screenName
            )
        }
    }

    /**
     * Renders the whole state on every emission. The list refresh control is visible only for a
     * Loaded video, and its spinner runs only while loading is REFRESHING.
     */
    private fun renderState(state: VideosSingleStoreState) {
        binding.apply {
            swipeRefresh.isVisible = state.video is VideosSingleStoreState.VideoState.Loaded
            swipeRefresh.setRefreshing(
                state.loadingState == VideosSingleStoreState.LoadingState.REFRESHING
            )
            // The toolbar's Compose content is replaced on each render with the latest state.
            composeNav.setContent {
                VideosSingleToolbar(state)
            }
            state.video.let {
                // Only a Loaded video submits a new one-item list; other video states leave
                // whatever list was last submitted.
                if (it is VideosSingleStoreState.VideoState.Loaded) {
                    feedAdapter.submitList(
                        listOf(FeedItem.Video(it.result))
                    )
                }
            }
            // Shown for a media error, or for a failed load that is not being retried.
            viewMessagePlaceholder.isVisible = !(
                state.mediaLoadError == VideosSingleStoreState.MediaLoadError.NONE &&
                    !(
                        state.video is VideosSingleStoreState.VideoState.Failed &&
                            state.loadingState == VideosSingleStoreState.LoadingState.NONE
                        )
                )
            // Example: video Failed, loading NONE and error NONE makes the placeholder visible
            // with the network error and refresh button. Failed while REFRESHING with error NONE
            // hides it, although show is still called below.
            if (state.video is VideosSingleStoreState.VideoState.Failed) {
                viewMessagePlaceholder.show(
                    title = PlaceholderText.Resource(R.string.global_network_error_title),
                    message = PlaceholderText.Resource(R.string.global_network_error_description),
                    button = PlaceholderButton.Primary(
                        R.string.global_refresh,
                        PlaceholderRefreshHandler(this@VideosSingleFragment)
                    ),
                    navigation = PlaceholderNavigation.Back(
                        PlaceholderBackHandler(this@VideosSingleFragment)
                    )
                )
            }
            // Runs after the Failed block, so when a media error and a failed video occur
            // together, this title-only content is shown last. BLOCKED_BY_MODERATOR reuses the
            // not-found title.
            if (state.mediaLoadError != VideosSingleStoreState.MediaLoadError.NONE) {
                viewMessagePlaceholder.show(
                    title = PlaceholderText.Resource(
                        when (state.mediaLoadError) {
                            VideosSingleStoreState.MediaLoadError.ON_MODERATION -> R.string.mediafeed_media_on_moderation_title
                            VideosSingleStoreState.MediaLoadError.BLOCKED_BY_MODERATOR -> R.string.error_content_not_found_title
                            VideosSingleStoreState.MediaLoadError.DELETED -> R.string.error_content_deleted
                            VideosSingleStoreState.MediaLoadError.NOT_FOUND -> R.string.error_content_not_found
                            VideosSingleStoreState.MediaLoadError.SOMETHING_WENT_WRONG -> R.string.global_something_went_wrong_error_title
                            else -> throw IllegalStateException("Unknown error")
                        }
                    )
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes with the fragment; the destination listener separately pauses it while
        // another destination covers this screen.
        binding.videosList.resumePlayback()
    }

    override fun onPause() {
        super.onPause()
        binding.videosList.pausePlayback()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the receiver registered in onViewCreated using the application context, and
        // removes the destination listener before the view is gone.
        shareReceiver.unregisterSafely(requireContext().applicationContext)
        findNavController().removeOnDestinationChangedListener(navDestinationListener)
    }

    /**
     * Called through BackNavigationScreen; it reveals the snackbar container and the placeholder's
     * own back button, not the toolbar backButton hidden in onViewCreated.
     */
    override fun showBackNavigation() {
        binding.apply {
            snackContainer.setVisible(true)
            viewMessagePlaceholder.backButton.setVisible(true)
        }
    }
}
