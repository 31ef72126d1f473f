/*
 * Shows a snapping feed of videos drawn from one source, chosen by the navigation arguments, and
 * plays the item in view. The arguments become Koin parameters for the view model. Its state
 * drives the list, the refresh indicator and the error placeholder, and its one-off events drive
 * navigation, dialogs, snackbars, sharing and scrolling. Playback follows both the lifecycle
 * (start on resume, restore on pause) and the current navigation destination. A listener added in
 * onViewCreated and removed in onDestroyView tracks that destination, and a share receiver backs
 * the pending intent that Share events hand to the launcher.
 */
package us.calrivo.app.localvideosfeed.android

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import directions.AudioDirections
import directions.ChallengeDirections
import directions.ComplaintDirections
import directions.LoginDirections
import directions.MediaActionDirections
import directions.MediaDirections
import directions.MenuDirections
import directions.UserProfileDirections
import us.calrivo.app.localvideosfeed.android.DonateProvider
import flows.ReadOnlyFlow
import listeners.RefreshListener
import localvideos.BackClickListener
import localvideos.BlockParams
import localvideos.BlockedParams
import localvideos.ConfirmDialogParams
import localvideos.DeleteAction
import localvideos.DonateAmountClickListener
import localvideos.EmptyStateContent
import localvideos.HideAction
import localvideos.LocalVideosFeedArgs
import localvideos.LocalVideosFeedViewModel
import localvideos.MediaActionResultListener
import localvideos.MediaClickListener
import localvideos.MenuNavigationOptions
import localvideos.MenuResultListener
import localvideos.ModerationParams
import localvideos.ReachBottomListener
import localvideos.RefreshAction
import localvideos.RetryAction
import localvideos.RetryParams
import localvideos.ScrollToPositionCallback
import menuactions.toMenuAction
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import player.FeedPlayerFactory
import player.PlaybackListenerHub
import sharehandler.ShareHandler
import sharing.ShareIntentLauncher
import sharing.unregisterSafely
import us.calrivo.app.localvideosfeed.android.SnackbarProvider
import us.calrivo.R
import us.calrivo.app.localvideosfeed.controller.LocalVideosFeedAction
import us.calrivo.app.localvideosfeed.controller.LocalVideosFeedEvent
import us.calrivo.app.localvideosfeed.controller.LocalVideosFeedState
import us.calrivo.app.menu.MenuNavArg
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.coreui.extension.collectFlow
import us.calrivo.coreui.extension.navigateForResult
import us.calrivo.coreui.extension.navigateToDirections
import us.calrivo.coreui.extension.popBackStack
import us.calrivo.coreui.extension.showErrorDialog
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.databinding.FragmentVideosFeedLocalBinding
import us.calrivo.report.domain.ComplaintObject
import us.calrivo.videofeed.domain.MediaRepository
import us.calrivo.view.message.placeholder.MessageButton
import us.calrivo.view.message.placeholder.MessageIcon
import us.calrivo.view.message.placeholder.MessageText
import videoitems.VideoListItems
import videoslist.VideosFeedListAdapter
import viewutils.setVisible
import viewutils.showConfirmDialog
import viewutils.showSnackbar
import kotlin.LazyThreadSafetyMode

class LocalVideosFeedFragment :
    Fragment(R.layout.fragment_videos_feed_local) {

    /**
     * Holds the typed navigation arguments, despite the name; only its navArg is read, in
     * mediaSourceArgs, to choose the media source and selected media.
     */
    private val viewModel by navArgs<LocalVideosFeedArgs>()
    private val binding by viewBinding(FragmentVideosFeedLocalBinding::bind)
    /**
     * Koin scope tied to the fragment lifecycle; the view model factory and every scope.inject
     * field below resolve from it, unlike the get() fields, which resolve outside it.
     */
    private val scope by ScopeReadOnlyProperty { lifecycle }
    /**
     * Created on first use; the same instance is passed to createPendingIntent and later
     * unregistered in onDestroyView, so both calls see one receiver.
     */
    private val shareReceiver: BroadcastReceiver by lazy { ShareVideoReceiver(this) }
    private val shareHandler: ShareHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    /**
     * Built lazily by viewModels on first access (the analytics call in onViewCreated), through a
     * Koin factory that takes mediaSourceParameters, so the navigation arguments are read at that
     * moment.
     */
    @OptIn(KoinInternalApi::class)
    private val feedViewModel: LocalVideosFeedViewModel by scope.let { koinScope ->
        viewModels<LocalVideosFeedViewModel>(factoryProducer = {
            getViewModelFactory<LocalVideosFeedViewModel>(
                owner = this,
                qualifier = null,
                parameters = ::mediaSourceParameters,
                scope = koinScope,
            )
        })
    }

    private val snackbarProvider: SnackbarProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    private val adapter: VideosFeedListAdapter by scope.inject()
    private val shareIntentLauncher: ShareIntentLauncher by scope.inject()
    private val analyticsTracker: AnalyticsTracker by scope.inject()
    /**
     * Playback is started only on the feed's own destination and only while resumed; going to any
     * other destination marks the list as background and restores playback state, so video does
     * not keep running under a dialog or another screen.
     */
    private val destinationListener = object : NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
            when (destination.id) {
                R.id.local_video_nav -> {
                    binding.videosList.setOnForeground(true)
                    if (isResumed) {
                        binding.videosList.startPlayback()
                    }
                }
                else -> {
                    binding.videosList.setOnForeground(false)
                    binding.videosList.restorePlaybackState()
                }
            }
        }
    }
    /**
     * Resolved from Koin, not the fragment scope; both this and the next field are only handed to
     * videosList.initialize.
     */
    private val itemSpacing: FeedPlayerFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val itemDecoration: PlaybackListenerHub by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val donateProvider: DonateProvider by scope.inject(named("DONATE"))

    /**
     * Assigned in onViewCreated and read by the Share event branch for its intentSender.
     */
    private lateinit var pendingIntent: PendingIntent

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered through the application context, the context the receiver is handed to in
        // createPendingIntent.
        shareReceiver.unregisterSafely(requireContext().applicationContext)
        // Pairs with the addOnDestinationChangedListener call in onViewCreated; the listener
        // touches binding, so it must not fire after the view is gone.
        findNavController().removeOnDestinationChangedListener(destinationListener)
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume mirror the destination listener: restore on pause, start again on
        // resume.
        binding.videosList.restorePlaybackState()
    }

    override fun onResume() {
        super.onResume()
        binding.videosList.startPlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads the current state's viewSource synchronously, which forces the view model to be
        // created here.
        analyticsTracker.trackFeedShown(feedViewModel.state.value.viewSource.toAnalyticEvent())

        // Both observers use viewLifecycleOwner, so they stop with the view and are registered
        // anew when the view is recreated.
        with(feedViewModel) {
            events.observe(viewLifecycleOwner, ::handleEvent)
            state.observe(viewLifecycleOwner, ::renderState)
        }

        pendingIntent = shareHandler.createPendingIntent(
            "us.calrivo.videofeed.share.SHARE_VIDEO_ACTION",
            shareReceiver,
        )

        // When the snackbar provider reports a shown snackbar, the view model is told to consume
        // it; a false emission is ignored.
        collectFlow(ReadOnlyFlow(snackbarProvider.flow)) { isShown ->
            if (isShown) {
                feedViewModel.consumeSnackbar()
            }
        }

        // Each listener wraps this fragment, so list callbacks for reaching the bottom, clicking
        // media and donation amounts come back here.
        adapter.setListeners(
            ReachBottomListener(this),
            MediaClickListener(this),
            DonateAmountClickListener(this),
        )
        with(binding) {
            videosList.setAdapter(adapter)
            // The list must have its adapter and these two Koin objects before playback calls from
            // the lifecycle or destination listener reach it.
            videosList.initialize(itemSpacing, itemDecoration)

            swipeRefresh.setOnRefreshListener(RefreshListener(this@LocalVideosFeedFragment))
            // start and end offsets of the refresh indicator
            swipeRefresh.g(
                resources.getDimensionPixelOffset(R.dimen.swipe_offset_start),
                resources.getDimensionPixelOffset(R.dimen.swipe_offset_end),
            )

            // Every viewed-media snapshot is sent with the view source of the state current at
            // that moment, not the one seen when the view was created.
            videosList.setOnMediaViewed { data ->
                feedViewModel.dispatch(LocalVideosFeedAction.MediaViewSnapshot(data, feedViewModel.state.value.viewSource))
            }

            snackContainer.setVisible(true)
            // The back button stays hidden but is wired anyway, so showing it later needs no extra
            // setup.
            backButton.setVisible(false)
            backButton.setOnClickListener(BackClickListener(this@LocalVideosFeedFragment))
        }

        findNavController().addOnDestinationChangedListener(destinationListener)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * One branch per event; those needing a confirmation pass feedViewModel's screenName and a
     * fixed tag string, and the confirmed action wraps the original event so its data reaches the
     * follow-up.
     */
    private fun handleEvent(event: LocalVideosFeedEvent) {
        when (event) {
            is LocalVideosFeedEvent.Share -> shareIntentLauncher.share(
                context = requireContext(),
                userId = event.userId,
                title = getString(R.string.global_view_share_text_intent_chooser_title),
                intentSender = pendingIntent.intentSender,
            )
            is LocalVideosFeedEvent.OpenProfile -> navigateToDirections(UserProfileDirections(event.userId))
            is LocalVideosFeedEvent.Delete -> {
                // DeleteAction receives the event so the confirmed delete targets the same media;
                // no title is set, only description and button.
                showConfirmDialog(
                    this,
                    feedViewModel.state.value.screenName,
                    "Delete",
                    ConfirmDialogParams(
                        titleResId = null,
                        descriptionResId = R.string.mediafeed_delete_video_dialog_description,
                        positiveButtonResId = R.string.global_delete,
                        positiveAction = DeleteAction(this, event),
                    ),
                )
            }
            is LocalVideosFeedEvent.Navigate -> event.media.run {
                // Opens the media action screen for a result; the audio id is always null here,
                // and MediaActionResultListener gets the event to tie the result back to this
                // media.
                navigateForResult(
                    MediaActionDirections(
                        mediaId = id,
                        authorId = event.media.userId,
                        audioId = null,
                        analyticsSource = event.source.toAnalyticEvent(),
                        isCommentsAllowed = isCommentsAllowed,
                        commentsCount = commentCount,
                    ),
                    null,
                    MediaActionResultListener(this@LocalVideosFeedFragment, event),
                )
            }
            is LocalVideosFeedEvent.Complain -> navigateToDirections(ComplaintDirections(event.objectId, ComplaintObject.Media))
            is LocalVideosFeedEvent.Back -> popBackStack()
            LocalVideosFeedEvent.Login -> navigateToDirections(LoginDirections(true))
            // Finds the snapped item and scrolls one past it. With no layout manager or no snapped
            // view the position is NO_POSITION (-1), so the list scrolls to 0. Playback is then
            // updated for the new item.
            LocalVideosFeedEvent.ScrollNext -> {
                with(binding.videosList) {
                    val layoutManager = layoutManager
                    val view = snapHelper.findSnapView(layoutManager)
                    val position = when {
                        layoutManager == null -> RecyclerView.NO_POSITION
                        view == null -> RecyclerView.NO_POSITION
                        else -> layoutManager.getPosition(view)
                    }
                    scrollToPosition(position + 1)
                    updateCurrentPlayback()
                }
            }
            LocalVideosFeedEvent.Forbidden -> showSnackbar(
                rootView = requireView(),
                message = R.string.media_forbidden,
                title = null,
                snackbarType = SnackbarType.NEGATIVE,
            )
            is LocalVideosFeedEvent.ScrollTo -> {
                // Scrolls right away only if the position already exists: with 5 items, position 3
                // scrolls now, while position 7 is handed to adapter.onPosition with a callback
                // carrying the event.
                if (adapter.itemCount > event.position) {
                    binding.videosList.scrollToPosition(event.position)
                    binding.videosList.updateCurrentPlayback()
                } else adapter.onPosition(ScrollToPositionCallback(this, event))
            }
            LocalVideosFeedEvent.Blocked -> showConfirmDialog(
                this,
                feedViewModel.state.value.screenName,
                "Blocked",
                BlockedParams(this),
            )
            is LocalVideosFeedEvent.OpenMedia -> navigateToDirections(MediaDirections(event.mediaId))
            is LocalVideosFeedEvent.Moderation -> showConfirmDialog(
                this,
                feedViewModel.state.value.screenName,
                "Moderation",
                ModerationParams(null),
            )
            is LocalVideosFeedEvent.ResetList -> {
                // Clears the current item before a full rebind, so the list does not keep pointing
                // at an item from the old data.
                binding.videosList.currentItem = null
                adapter.notifyDataSetChanged()
            }
            is LocalVideosFeedEvent.Action -> {
                // The media's own actions are mapped to menu actions; the menu opens for a result,
                // which MenuResultListener handles with the originating event.
                val actions = event.media.actions.map(::toMenuAction)
                val navArgs = MenuNavArg(actions)

                navigateForResult(MenuDirections(navArgs), MenuNavigationOptions, MenuResultListener(this, event))
            }
            is LocalVideosFeedEvent.Hide -> showConfirmDialog(
                this,
                feedViewModel.state.value.screenName,
                "Hide",
                ConfirmDialogParams(
                    titleResId = R.string.mediafeed_hide_video_dialog_title,
                    descriptionResId = R.string.mediafeed_hide_video_dialog_description,
                    positiveButtonResId = R.string.global_hide,
                    positiveAction = HideAction(this, event),
                ),
            )
            is LocalVideosFeedEvent.Challenge -> navigateToDirections(ChallengeDirections(event.challengeId))
            is LocalVideosFeedEvent.Block -> showConfirmDialog(
                this,
                feedViewModel.state.value.screenName,
                "Block",
                BlockParams(this, event),
            )
            // Shows the success snackbar first, then lets the view model react to the block.
            LocalVideosFeedEvent.Unblocked -> {
                showSnackbar(
                    rootView = requireView(),
                    message = R.string.block_user_success,
                    title = null,
                    snackbarType = SnackbarType.SUCCESS,
                )
                feedViewModel.onUserBlocked()
            }
            is LocalVideosFeedEvent.Audio -> navigateToDirections(AudioDirections(event.audioId))
            LocalVideosFeedEvent.Unavailable -> showSnackbar(
                rootView = requireView(),
                message = R.string.mediafeed_media_blocked,
                title = null,
                snackbarType = SnackbarType.NEGATIVE,
            )
            is LocalVideosFeedEvent.Error -> showErrorDialog(
                event.message,
                null,
                RetryParams(this),
                feedViewModel.state.value.screenName,
            )
        }
    }

    // region View States
    private fun renderState(state: LocalVideosFeedState) {
        // The refresh layout, which holds the list, is hidden while there are no medias;
        // EmptyStateContent is composed on every render and given the full state.
        binding.swipeRefresh.isVisible = state.medias.isNotEmpty()

        adapter.submitList(state.medias.map(VideoListItems::Media))
        binding.composeView.setContent {
            EmptyStateContent(state)
        }

        // The placeholder is shown and filled only when errorVisible; otherwise it is just hidden
        // and keeps its last content. Its button refreshes and its icon retries, both through this
        // fragment.
        with(binding.viewMessagePlaceholder) {
            isVisible = state.errorVisible

            if (state.errorVisible) {
                show(
                    title = MessageText.Resource(R.string.global_network_error_title),
                    subTitle = MessageText.Resource(R.string.global_network_error_description),
                    button = MessageButton.Resource(
                        titleResId = R.string.global_refresh,
                        action = RefreshAction(this@LocalVideosFeedFragment),
                    ),
                    icon = MessageIcon.Listener(RetryAction(this@LocalVideosFeedFragment)),
                )
            }
        }
        // Only REFRESHING shows the pull-to-refresh spinner; every other loading state hides it.
        binding.swipeRefresh.isRefreshing = when (state.loadingState) {
            LocalVideosFeedState.LoadingState.REFRESHING -> true
            else -> false
        }
    }
    // endregion

    private fun mediaSourceParameters() = parametersOf(*mediaSourceArgs())

    /**
     * Builds the Koin parameters in a fixed order: selected media id, then source. Each source
     * type needs its own argument: challengeId and challengeStage for CHALLENGE, audioId for
     * AUDIO, and userId for both user types. If any of these is null, the !! throws a
     * NullPointerException while the view model is being built.
     */
    private fun mediaSourceArgs(): Array<out Any?> {
        val source = when (viewModel.navArg.viewSource) {
            MediaSource.Type.CHALLENGE -> {
                MediaSource.Challenge(
                    challengeId = viewModel.navArg.challengeId!!,
                    stage = when (viewModel.navArg.challengeStage!!) {
                        // Maps the navigation stage one-to-one onto the repository's search stage;
                        // the when has no else branch, so a new stage value must be added here.
                        LocalVideoNavArg.ChallengeState.FIRST -> MediaRepository.SearchQuery.ByChallengeId.Stage.FIRST
                        LocalVideoNavArg.ChallengeState.SECOND -> MediaRepository.SearchQuery.ByChallengeId.Stage.SECOND
                    },
                )
            }
            MediaSource.Type.AUDIO -> MediaSource.Audio(viewModel.navArg.audioId!!)
            // Search is the only type that accepts a missing value: a null query is passed on as
            // empty instead of failing.
            MediaSource.Type.SEARCH -> MediaSource.Search(viewModel.navArg.query.orEmpty())
            MediaSource.Type.USER_VIDEOS -> MediaSource.User(viewModel.navArg.userId!!)
            MediaSource.Type.USER_FAVORITES -> MediaSource.UserLikes(viewModel.navArg.userId!!)
        }
        return arrayOf(viewModel.navArg.selectedMediaId, source)
    }
}
