package app.dispatch

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.directions.NavAction
import app.extensions.collectFlow
import app.extensions.navigateTo
import app.extensions.navigateToId
import app.extensions.navigateWithResult
import app.extensions.popBackStackSafely
import app.extensions.runOnDestinationRestored
import app.feed.action.FeedIntent
import app.feed.action.FrameSwitchedIntent
import app.feed.action.PauseClick
import app.feed.action.PlayClick
import app.feed.action.RegularFrameIntent
import app.feed.action.ReloadAfterAuthorization
import app.feed.action.ScreenAction
import app.feed.action.ShareFeedback
import app.feed.action.SwitchFilter
import app.feed.action.UpdatePlayerState
import app.logging.Logger2
import app.navigation2.MediaMenuFragmentAction
import app.navigation2.OpenChallengeAction
import app.navigation2.OpenVideosLikesAction
import app.navigation2.OtherUserNavAction
import app.navigation2.ReportFragmentAction
import app.navigation2.SearchAction
import app.navigation2.VideoCommentsAction
import app.playback.PlaybackHolder
import app.playback.PlaybackState
import app.receiver.ReceiverRegistrar
import app.store.JetpackStatefulStore
import app.videoview.SystemCard
import app.videoview.ViewSession
import feed.player.PlayerFactoryProvider
import feed.player.VideoFeedWatchDog
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import timer.LifecycleDelegate
import timer.ShareLauncher
import timer.TimerState
import us.calrivo.app.content.region.SelectRegionSourceArgs
import us.calrivo.app.menu.MenuNavArg
import us.calrivo.search.controller.SearchTabEntity
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import us.calrivo.user.video.domain.model.VideoAction
import us.calrivo.user.video.domain.model.VideoFeedFilterType
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.cache.PlaybackSession
import video.cache.PlayerEventDispatcher
import video.cache.PlayerHost

abstract class BaseVideoFeedFragment : Fragment(), PlayerEventDispatcher.PlayerEventListener {

    abstract fun getLayoutId(): Int

    private val scope: Scope by LifecycleDelegate({ lifecycle })

    // The Koin scope is taken when the fragment is constructed; the view model itself is resolved lazily.
    protected open val viewModel: VideoFeedViewModel by scope.let { koinScope ->
        lazy(LazyThreadSafetyMode.NONE) {
            resolveViewModel(
                VideoFeedViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                koinScope
            ) { parametersOf(null) }
        }
    }
    private val shareLauncher: ShareLauncher by scope.inject()
    protected val playerBinder = VideoFeedWatchDog()

    private val playerFactory: PlayerFactoryProvider by inject()
    private val playerRegistry: PlayerEventDispatcher by inject()
    private val errorReporter: Logger2 by inject()

    private var playbackState: PlaybackState = PlaybackState()
    private var isPlaybackPaused: Boolean = true
    private var wasPlayingBeforePause: Boolean = true
    /**
     * Tracks whether the feed destination is on top: arriving resumes playback, leaving pauses it
     * first and only then clears isFeedActive.
     */
    private val navListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        when (destination.id) {
            R.id.videoFeedFragment -> {
                isFeedActive = true
                resumePlayback()
            }

            else -> {
                // restorePlayback runs before the flag flips, which has no effect on the pause
                // itself since restorePlayback does not read isFeedActive.
                restorePlayback()
                isFeedActive = false
            }
        }
    }

    private val timerState: TimerState by inject()

    private val shareRegistrar: ReceiverRegistrar by inject()

    private val shareReceiver: BroadcastReceiver by lazy { ShareVideoReceiver(this) }

    var isFeedActive: Boolean = false

    private var hasPendingResume: Boolean = false
    protected var currentIndex: Int = 0


    protected var playbackHolder: PlaybackHolder? = null
    protected var feedPlayer: PlaybackSession? = null
    protected var playerView: PlayerView? = null
    protected lateinit var pendingIntent: PendingIntent
    protected lateinit var store: JetpackStatefulStore<Any, VideosFeedState, FeedIntent>
    private lateinit var sendAction: (Any) -> Unit
    protected lateinit var mediaViewSendAction: (Any) -> Unit


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        store = viewModel.store
        sendAction = store.getSendAction(viewLifecycleOwner.lifecycleScope)
        // The watchdog is tied to the view lifecycle and detached in onDestroyView.
        playerBinder.attachTo(viewLifecycleOwner.lifecycleScope)
        // The player is built asynchronously; UpdatePlayerState(false) then true brackets the
        // creation so the store knows when a player is available. A surviving player is reported
        // ready at once.
        if (feedPlayer == null) {
            viewLifecycleOwner.lifecycleScope.launch {
                sendAction(UpdatePlayerState(false))
                val factory = playerFactory.buildFeedPlayerFactory()
                feedPlayer = factory.createPlayer()
                val holder = playbackHolder
                // The holder is reused across view recreations and only its player is swapped; a
                // new holder is made only the first time.
                if (holder == null) {
                    playbackHolder = PlaybackHolder(feedPlayer!!)
                } else {
                    holder.feedPlayer = feedPlayer!!
                }
                playerBinder.player = feedPlayer
                sendAction(UpdatePlayerState(true))
                PlayerHost(feedPlayer!!.player)
            }
        } else {
            sendAction(UpdatePlayerState(true))
        }
        // No view is inflated here; null is returned, so subclasses that need a view must supply
        // it themselves.
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This send action uses the fragment lifecycle scope, unlike sendAction, which uses the
        // view lifecycle scope, so media-view intents are not bound to the view lifecycle.
        mediaViewSendAction = store.getSendAction(lifecycleScope)
        playerRegistry.register(this)
        pendingIntent = shareRegistrar.register(
            "us.calrivo.videofeed.share.SHARE_VIDEO_ACTION",
            shareReceiver
        )
        collectFlow(timerState.events) { sendAction(it) }
        findNavController().addOnDestinationChangedListener(navListener)
        runOnDestinationRestored { resumePlayback() }
    }

    override fun onError(error: PlaybackException) {
        if (error is ExoPlaybackException) {
            errorReporter.log(error)
        }
        // Marks the error first so the state carries it even when there is no current video item
        // and the method returns early.
        playbackState = playbackState.copy(errorReported = true)
        val currentItem = playbackHolder?.getViewSession(false) as? SystemCard.VideoItem ?: return
        // The item is reloaded after 5 seconds only when a retry is pending; if playback has been
        // paused by then, the reload is deferred to the next resume via hasPendingResume.
        if (playbackState.retryPending) {
            view?.postDelayed({
                if (!isPlaybackPaused) {
                    playbackState = playbackState.copy(errorReported = false)
                    feedPlayer?.load(currentItem, autoPlay = true)
                } else {
                    hasPendingResume = true
                }
            }, 5_000)
        }
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            playbackHolder?.let { holder ->
                holder.viewSession = (holder.viewSession as? ViewSession.VideoViewSession)?.let {
                    it.copy(
                        viewData = it.viewData.copy(
                            showedAt = Instant.now()
                        )
                    )
                }
            }
        }
    }

    /**
     * Each automatic transition, such as a loop, counts as one more full play of the current
     * video.
     */
    override fun onAutoTransition() {
        playbackHolder?.let { holder ->
            holder.viewSession = (holder.viewSession as? ViewSession.VideoViewSession)?.let {
                it.copy(
                    viewData = it.viewData.copy(
                        fullPlayedCount = it.viewData.fullPlayedCount + 1
                    )
                )
            }
        }
    }

    protected fun getCurrentItem(): SystemCard? {
        val list = viewModel.store.stateObservable.value.videos()
        val size = list?.size ?: 0
        // Returns null when currentIndex is past the end of the list or the list is null, e.g.
        // index 3 of a 3-item list.
        return if (currentIndex < size) list?.get(currentIndex) else null
    }

    override fun onPause() {
        super.onPause()
        restorePlayback()
    }

    protected fun restorePlayback() {
        // Guarded so a second pause does not overwrite wasPlayingBeforePause with false, which
        // would lose the state captured by the first pause.
        if (!isPlaybackPaused) {
            // Records playWhenReady rather than isPlaying, so a video that was buffering with
            // intent to play is resumed as playing.
            wasPlayingBeforePause = feedPlayer?.player?.playWhenReady == true
            isPlaybackPaused = true
            feedPlayer?.player?.playWhenReady = false
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFeedActive) {
            resumePlayback()
        }
    }

    override fun onStop() {
        super.onStop()
        // After a stop the next resume goes through the pending path and starts playback if the
        // current item is a video, instead of comparing against wasPlayingBeforePause.
        hasPendingResume = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playerRegistry.unregister(this)
        playerBinder.detach()


        // The player is released and cleared so the next onCreateView builds a new one; the holder
        // still points at the released session until it is replaced there.
        feedPlayer?.player?.release()
        feedPlayer = null
        publishMediaState()


        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is ignored so teardown completes.
        try {
            requireContext().applicationContext.unregisterReceiver(shareReceiver)
        } catch (e: IllegalArgumentException) {
        }

        findNavController().removeOnDestinationChangedListener(navListener)
    }


    protected fun handleAction(action: ScreenAction) {
        when (action) {
            is ScreenAction.ShowFrameMenu -> {
                val actions = when (val frame = action.frame) {
                    is SystemCard.VideoCard -> frame.actions
                    is SystemCard.UserVideoCard -> frame.video.actions

                }
                
                val items = actions.map { videoAction ->
                    val iconRes = when (videoAction) {
                        VideoAction.SHARE -> 2131231076
                        VideoAction.FOLLOW -> 2131230981

                        VideoAction.DELETE -> 2131231015
                        VideoAction.EDIT -> 2131231030
                        VideoAction.REPORT -> 2131231006
                        VideoAction.SAVE -> 2131231088
                    }
                    val nameRes = when (videoAction) {
                        VideoAction.SHARE -> 2131952335
                        VideoAction.FOLLOW -> 2131952002
                        VideoAction.DELETE -> 2131952035
                        VideoAction.EDIT -> 2131952019
                        VideoAction.REPORT -> 2131951995
                        VideoAction.SAVE -> 2131951986

                    }
                    MenuNavArg.MenuItem(
                        name = videoAction.name,
                        icon = iconRes,
                        title = nameRes
                    )
                }

                val menuArg = MenuNavArg(items)
                navigateWithResult(
                    MediaMenuFragmentAction(menuArg),
                    { launchSingleTop = true }
                ) {
                    sendAction(it)
                }
            }
            is ScreenAction.ShareFrame -> shareLauncher.share(
                action.shareInfo,
                requireContext(),
                pendingIntent.intentSender
            )

            is ScreenAction.OpenOtherUser -> navigateTo(OtherUserNavAction(action.userId))
            is ScreenAction.OpenComments -> with(action.video) {
                navigateWithResult(
                    VideoCommentsAction(
                        id,
                        authorId,
                        recommendationId = recommendationId,
                        source = when (action.filterType) {
                            VideoFeedFilterType.FOLLOWING -> ViewSourceEntity.FOLLOWINGS
                            VideoFeedFilterType.RECOMMENDED -> ViewSourceEntity.RECOMMENDATIONS
                        },
                        inputEnabled,
                        commentsCount.toInt()
                    )
                ) {
                    sendAction(it)
                }
            }

            is ScreenAction.OpenReportFrameScreen -> navigateTo(
                ReportFragmentAction(
                    action.frameId,
                    action.complaintObject
                )
            )

            is ScreenAction.OpenSearchUsersScreen -> navigateTo(
                SearchAction(
                    SearchTabEntity.USERS
                )
            )

            ScreenAction.OpenSearchScreen -> navigateTo(
                SearchAction(
                    SearchTabEntity.CHALLENGES
                )
            )

            ScreenAction.CloseScreen -> this.popBackStackSafely()
            ScreenAction.OpenMyProfile -> navigateTo(NavAction(R.id.navigation_profile))
            ScreenAction.SwitchToRecommended -> {
                sendAction(
                    SwitchFilter(
                        viewModel.store.stateObservable.value.videos()?.get(currentIndex),
                        viewModel.store.stateObservable.value.filterType,
                        VideoFeedFilterType.RECOMMENDED
                    )
                )
            }

            is ScreenAction.OpenLikes -> navigateTo(OpenVideosLikesAction(action.videoId))
            is ScreenAction.OpenChallenge -> navigateTo(OpenChallengeAction(action.challengeId))
            is ScreenAction.OpenContentRegion -> navigateWithResult(ToContentRegion(
                SelectRegionSourceArgs.Feed
            ), { launchSingleTop = true }) {}
            ScreenAction.PausePlayBack -> {
                feedPlayer?.player?.playWhenReady = false
                playbackHolder?.getViewSession(false)?.let { frame ->
                    if (frame is ViewSession.VideoViewSession) {
                        sendAction(PauseClick(frame))
                    }
                }
            }

            ScreenAction.ResumePlayBack -> {
                feedPlayer?.player?.playWhenReady = true
                playbackHolder?.getViewSession(false)?.let { frame ->
                    if (frame is ViewSession.VideoViewSession) {
                        sendAction(PlayClick(frame))
                    }
                }
            }

            is ScreenAction.Play -> getCurrentItem()?.let { item ->
                val currentItemId = item.getId2()
                val currentFrameId =
                    playbackHolder?.getViewSession(false)?.getFrame()?.getId2()
                // Nothing is done when the current item is already the frame in the session, so
                // repeated Play actions do not reload the same item.
                if (currentItemId != currentFrameId) {
                    when (item) {
                        is SystemCard.VideoItem -> {
                            // Loads while the feed is active, or while paused so the frame is
                            // prepared without autoplay; the view session only starts when not
                            // paused.
                            if (isFeedActive || isPlaybackPaused) {
                                // The outgoing frame's state is published before the player and
                                // session move to the new item.
                                publishMediaState()
                                feedPlayer?.load(item, autoPlay = !isPlaybackPaused)
                                playbackHolder?.let { holder ->
                                    val openedAt = Instant.now()
                                    holder.viewSession?.let {
                                        holder.viewSession = it.withOpenedAt(openedAt)
                                    }
                                }
                                if (!isPlaybackPaused) {
                                    playbackHolder?.startSession(item)
                                    playbackHolder?.getViewSession(false)?.let {
                                        mediaViewSendAction(RegularFrameIntent(it))
                                    }
                                }
                            }
                        }

                        is SystemCard.SystemContent -> {
                            // System content has no video, so the player is stopped, but a session
                            // is still started for the card.
                            feedPlayer?.player?.playWhenReady = false
                            publishMediaState()
                            playbackHolder?.startSession(item)
                            playbackHolder?.getViewSession(false)?.let {
                                mediaViewSendAction(RegularFrameIntent(it))
                            }
                        }
                    }
                }
            }

            ScreenAction.ClearLastPlayingUrl -> {
                // Resets to the first item and drops the session so the next Play is not treated
                // as the same frame.
                currentIndex = 0
                playbackHolder?.viewSession = null
            }

            ScreenAction.ReloadAfterAuthorization -> {
                feedPlayer?.player?.playWhenReady = false
                sendAction(ReloadAfterAuthorization(currentIndex))
            }

            ScreenAction.OpenDebugMenu -> navigateToId(R.id.debugMenuFragment)
        }
    }

    private fun resumePlayback() {
        if (isResumed) {
            // Resuming is ignored while another destination is on top, even if the fragment itself
            // is resumed, so playback does not restart behind a child screen.
            if (!isFeedActive) return
            isPlaybackPaused = false
            // A pending resume (set by onStop, or by an error retry that fired while paused) only
            // clears once the current item is a video; for system content it stays set and is
            // retried on the next resume.
            if (hasPendingResume) {
                val item = getCurrentItem()
                if (item is SystemCard.VideoItem) {
                    feedPlayer?.player?.playWhenReady = true
                    hasPendingResume = false
                }
            } else {
                // Skips the write when the player's actual playing state already matches what it
                // was before the pause, so a resume that is already in effect is not re-applied.
                if (feedPlayer?.player?.isPlaying == wasPlayingBeforePause) return
                feedPlayer?.player?.playWhenReady = wasPlayingBeforePause
            }
        }
    }

    class ShareVideoReceiver(private val fragment: BaseVideoFeedFragment) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            (fragment.playbackHolder?.getViewSession(false)
                ?.getFrame() as? SystemCard.Watchable)?.let {
                // Share feedback is sent only when the current session's frame is watchable;
                // otherwise the broadcast is ignored.
                fragment.sendAction(ShareFeedback(it))
            }
        }
    }

    protected fun publishMediaState() {
        playbackHolder?.getViewSession(false)?.let {
            mediaViewSendAction(FrameSwitchedIntent(it))
        }
    }
}
