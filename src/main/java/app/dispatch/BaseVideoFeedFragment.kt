/*
 * Base fragment for a paged video feed that owns one media player per view, drives its play and
 * pause state, and turns ScreenAction values into navigation, store actions or player calls.
 * onCreateView builds the player in a coroutine and takes the store and sendAction from the view
 * model, and onViewCreated then wires the share broadcast, the connectivity flow and the
 * destination listener. Whether video plays depends on three inputs: lifecycle callbacks, the
 * NavController destination matching feedDestinationId, and connectivity from timerState. Player
 * errors set needRestartOnConnectionAlive, and the item is then reloaded after a delay, on
 * reconnect or on the next resume.
 */
package app.dispatch

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.extensions.collectFlow
import app.extensions.navigateTo
import app.extensions.navigateToId
import app.extensions.navigateWithResult
import app.extensions.popBackStackSafely
import app.extensions.runOnDestinationRestored
import app.feed.action.FeedIntent
import app.feed.action.FrameSwitched
import app.feed.action.FrameAppeared
import app.feed.action.PauseClick
import app.feed.action.PlayClick
import app.feed.action.ReloadAfterAuthorization
import app.feed.action.ScreenAction
import app.feed.action.OnShareAppSelected
import app.feed.action.SwitchFilter
import app.feed.action.UpdatePlayerState
import app.feed.action.BlockUserClick
import app.feed.action.DeleteVideoClick
import app.feed.action.HideFrameClick
import app.feed.action.OpenLikes
import app.feed.action.ReportFrameClick
import app.feed.action.SubscribeToUserClick
import app.feed.action.UpdateCommentsCount
import app.feed.action.VideoQualityClick
import app.feed.action.VideoShareClick
import app.logging.Logger2
import navigation2.ActionGlobalMediaMenuFragment
import app.navigation2.OpenChallengeAction
import navigation2.ActionGlobalOpenVideosLikes
import navigation2.ActionGlobalOtherUserNav
import app.navigation2.ReportFragmentAction
import app.navigation2.SearchAction
import app.navigation2.VideoCommentsAction
import app.mvi.Action
import app.player.ConnectionState
import app.player.PlaybackHolder
import app.receiver.ReceiverRegistrar
import app.store.JetpackStatefulStore
import app.videoview.SystemCard
import app.videoview.ViewSession
import feed.player.PlayerFactoryProvider
import feed.player.VideoFeedWatchDog
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import org.koin.android.ext.android.inject
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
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
import video.cache.createPlayer
import us.calrivo.app.R

/**
 * Registered in playerRegistry as a listener, so onError, onPlayingChanged and onAutoTransition
 * arrive from the shared player dispatcher between onViewCreated and onDestroyView.
 */
abstract class BaseVideoFeedFragment : Fragment(), PlayerEventDispatcher.PlayerEventListener {

    abstract fun getLayoutId(): Int

    protected val scope: Scope by LifecycleDelegate({ lifecycle })

    // The Koin scope is taken when the fragment is constructed; the view model itself is resolved lazily.
    @OptIn(KoinInternalApi::class)
    protected open val viewModel: VideosFeedViewModel by scope.let { koinScope ->
        lazy(LazyThreadSafetyMode.NONE) {
            // The view model is stored in this fragment's own viewModelStore, so it outlives view
            // recreation, with no qualifier or key and a single null parameter.
            resolveViewModel(
                VideosFeedViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                koinScope
            ) { parametersOf(null) }
        }
    }
    /**
     * Injected from the fragment's own Koin scope, unlike the dependencies below, which come from
     * the default one.
     */
    private val shareLauncher: ShareLauncher by scope.inject()
    /**
     * One instance per fragment: each new view attaches it to that view's lifecycleScope, and
     * onDestroyView detaches it, while it keeps the current player and TextureView.
     */
    protected val playerBinder = VideoFeedWatchDog()

    private val playerFactory: PlayerFactoryProvider by inject()
    private val playerRegistry: PlayerEventDispatcher by inject()
    private val errorReporter: Logger2 by inject()

    /**
     * Holds the last known connectivity and whether a failed item still waits for a reload; it is
     * only ever replaced by copy.
     */
    private var playbackState: ConnectionState = ConnectionState()
    /** Whether the network was reachable at the last connection change. */
    protected val isOnline: Boolean get() = playbackState.isOnline
    /**
     * Starts true, so nothing plays until resumePlayback runs with the fragment resumed and the
     * feed destination on top.
     */
    private var isPlaybackPaused: Boolean = true
    /**
     * Recorded by restorePlayback; the starting value of true means that a first resume without a
     * pending flag sets playWhenReady to true.
     */
    private var wasPlayingBeforePause: Boolean = true
    /** The destination this feed is shown at: the main feed's unless a subclass names its own. */
    protected open val feedDestinationId: Int get() = R.id.firstBottomTabBarFragment
    /**
     * Tracks whether this feed's destination is on top: arriving resumes playback, leaving pauses it
     * first and only then clears isFeedActive.
     */
    private val navListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        when (destination.id) {
            feedDestinationId -> {
                // Must be set before resumePlayback, which returns at once while isFeedActive is
                // false.
                isFeedActive = true
                resumePlayback()
            }

            else -> {
                restorePlayback()
                isFeedActive = false
            }
        }
    }

    private val timerState: TimerState by inject()

    private val shareRegistrar: ReceiverRegistrar by inject()

    private val shareReceiver: BroadcastReceiver by lazy { ShareVideoReceiver(this) }

    /**
     * Written only by navListener; onResume and the Play action read it to decide whether playback
     * may start.
     */
    var isFeedActive: Boolean = false

    /**
     * Set by onStop and by a failed reload while paused; resumePlayback then restarts the current
     * video instead of restoring wasPlayingBeforePause, and clears the flag only when the current
     * item is a VideoItem.
     */
    private var hasPendingResume: Boolean = false
    /**
     * Index into the store's frames; getCurrentItem treats an index at or past the end as no item.
     */
    var currentIndex: Int = 0


    protected var playbackHolder: PlaybackHolder? = null
    protected var feedPlayer: PlaybackSession? = null
    protected var playerView: PlayerView? = null

    /** Moves the player and the texture listener over to [new], the PlayerView of the page shown (MultiTaskRunnable's case 0). */
    internal fun switchPlayerView(new: PlayerView) {
        // Same view: nothing changes. Otherwise the player is attached to the new view before the
        // old one lets go, and the texture listener moves so that only one TextureView reports to
        // playerBinder; a non-texture surface leaves the binder's textureView null.
        if (new != playerView) {
            new.player = feedPlayer?.player
            playerView?.player = null; playerView = new
            val tv = new.videoSurfaceView as? TextureView; val old = playerBinder.textureView
            old?.surfaceTextureListener = null; playerBinder.textureView = tv
            tv?.surfaceTextureListener = playerBinder.surfaceListener
        }
    }
    /**
     * Created in onViewCreated; its intentSender goes to shareLauncher.share, and the matching
     * broadcast reaches ShareVideoReceiver.
     */
    protected lateinit var pendingIntent: PendingIntent
    /**
     * Assigned in onCreateView, so onViewCreated and handleAction depend on that order.
     */
    protected lateinit var store: JetpackStatefulStore<Action, VideosFeedState, FeedIntent>
    lateinit var sendAction: (Action) -> Unit
    /**
     * Bound to the fragment's lifecycleScope rather than the view's, so publishMediaState can
     * still send from onDestroyView.
     */
    protected lateinit var mediaViewSendAction: (Action) -> Unit


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        store = viewModel.store
        sendAction = store.getSendAction(viewLifecycleOwner.lifecycleScope)
        playerBinder.attachTo(viewLifecycleOwner.lifecycleScope)
        // onDestroyView nulls feedPlayer, so each new view builds a fresh player; otherwise the
        // store is told at once that the player is ready.
        if (feedPlayer == null) {
            viewLifecycleOwner.lifecycleScope.launch {
                // The store sees the player as not ready until the factory has built it, and then
                // as ready once the holder and binder both have it.
                sendAction(UpdatePlayerState(false))
                val factory = playerFactory.buildFeedPlayerFactory()
                feedPlayer = factory.createPlayer()
                // An existing holder is reused, so its current frame survives view recreation and
                // only its player is swapped.
                val holder = playbackHolder
                if (holder == null) {
                    playbackHolder = PlaybackHolder().also { it.player = feedPlayer!! }
                } else {
                    holder.player = feedPlayer!!
                }
                playerBinder.player = feedPlayer
                sendAction(UpdatePlayerState(true))
                PlayerHost(feedPlayer!!.player)
            }
        } else {
            sendAction(UpdatePlayerState(true))
        }
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mediaViewSendAction = store.getSendAction(lifecycleScope)
        // Removed again in onDestroyView; without that the dispatcher would keep calling into a
        // fragment whose player was released.
        playerRegistry.listeners.add(this)
        pendingIntent = shareRegistrar.createBroadcastIntent(
            "us.calrivo.videofeed.share.SHARE_VIDEO_ACTION",
            shareReceiver
        )
        // Each emission is the online flag; playbackState is updated on every emission, whether or
        // not a restart follows.
        collectFlow(timerState.state) { online ->
            // A video that failed while offline is reloaded once the connection is back.
            val restart = online && !playbackState.isOnline && playbackState.needRestartOnConnectionAlive
            playbackState = playbackState.copy(isOnline = online)
            // While paused the flag stays set, so resumePlayback reloads the item once it runs
            // with hasPendingResume.
            if (restart && !isPlaybackPaused) {
                (feedPlayer?.currentItem ?: playbackHolder?.currentFrame?.frame as? SystemCard.VideoItem)?.let {
                    playbackState = playbackState.copy(needRestartOnConnectionAlive = false)
                    feedPlayer?.load(it, startImmediately = true)
                }
            }
        }
        // NavController calls a newly added listener for the current destination right away, so
        // isFeedActive is correct from the start.
        findNavController().addOnDestinationChangedListener(navListener)
        runOnDestinationRestored { resumePlayback() }
    }

    override fun onError(error: PlaybackException) {
        if (error is ExoPlaybackException) {
            // Only ExoPlaybackException instances are logged, but every error marks the item for a
            // restart.
            errorReporter.log(error)
        }
        playbackState = playbackState.copy(needRestartOnConnectionAlive = true)
        // The flag is set before this early return, so a later reconnect can still reload whatever
        // item the player holds then.
        val currentItem = playbackHolder?.buildProgressFrame(false)?.frame as? SystemCard.VideoItem ?: return
        // When offline nothing is scheduled; the connectivity collector does the reload once the
        // network returns.
        if (playbackState.isOnline) {
            // The item is taken at error time and loaded after 5000 ms unless playback was paused
            // meanwhile, in which case the reload is left to resumePlayback; with no view, nothing
            // is posted.
            view?.postDelayed({
                if (!isPlaybackPaused) {
                    playbackState = playbackState.copy(needRestartOnConnectionAlive = false)
                    feedPlayer?.load(currentItem, startImmediately = true)
                } else {
                    hasPendingResume = true
                }
            }, 5_000)
        }
    }

    /**
     * Each transition into playing stamps the current video frame's showedAt with the present
     * time.
     */
    override fun onPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            playbackHolder?.let { holder ->
                holder.currentFrame = (holder.currentFrame as? ViewSession.Video<*>)?.let {
                    it.copy(
                        viewData = it.viewData.copy(
                            showedAt = Clock.System.now()
                        )
                    )
                }
            }
        }
    }

    /**
     * Each auto transition adds one to fullPlayedCount, for example 2 becomes 3.
     */
    override fun onAutoTransition() {
        playbackHolder?.let { holder ->
            holder.currentFrame = (holder.currentFrame as? ViewSession.Video<*>)?.let {
                it.copy(
                    viewData = it.viewData.copy(
                        fullPlayedCount = it.viewData.fullPlayedCount + 1
                    )
                )
            }
        }
    }

    protected fun getCurrentItem(): SystemCard? {
        // frames.getOrNull() gives null when no frame list is held, which makes size 0 and the
        // result null.
        val list = viewModel.store.stateObservable.stateValue.frames.getOrNull()
        val size = list?.size ?: 0
        // Example: with 3 frames, index 2 returns the last one and index 3 returns null.
        return if (currentIndex < size) list?.get(currentIndex) else null
    }

    override fun onPause() {
        super.onPause()
        // Pauses the player when the fragment loses focus; onResume undoes it only while the feed
        // destination is on top.
        restorePlayback()
    }

    protected fun restorePlayback() {
        // The guard means that a second call does not overwrite wasPlayingBeforePause with the
        // false the first call produced.
        if (!isPlaybackPaused) {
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
        // After a stop, the next resume takes the pending branch and plays or reloads the current
        // video.
        hasPendingResume = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playerRegistry.listeners.remove(this)
        // The listener is removed and the binder detached before release, so no callback reaches
        // the released player.
        playerBinder.detach()


        feedPlayer?.player?.release()
        // Nulling here makes the next onCreateView build a new player.
        feedPlayer = null
        // Still works after the view is gone because mediaViewSendAction uses the fragment's
        // scope.
        publishMediaState()


        try {
            // An IllegalArgumentException from unregisterReceiver is caught and ignored, so the
            // navigation listener below is still removed.
            requireContext().applicationContext.unregisterReceiver(shareReceiver)
        } catch (e: IllegalArgumentException) {
        }

        findNavController().removeOnDestinationChangedListener(navListener)
    }


    protected fun handleAction(action: ScreenAction) {
        when (action) {
            is ScreenAction.ShowFrameMenu -> {
                // Video cards bring their own action set; cards of any other type get an empty
                // menu.
                val actions = when (val frame = action.frame) {
                    is SystemCard.VideoCard -> frame.actions
                    // A user video offers what its flags allow: the author edits and deletes,
                    // others hide, report or block.
                    is SystemCard.UserVideoCard -> with(frame.video) {
                        // buildSet keeps insertion order, so the menu lists items as added;
                        // example: canEdit only gives VIDEO_QUALITY, LIKED_USERS, DELETE.
                        buildSet {
                            add(VideoAction.VIDEO_QUALITY)
                            if (canEdit) { add(VideoAction.LIKED_USERS); add(VideoAction.DELETE) }
                            if (canHide) add(VideoAction.HIDE)
                            if (canReport) { add(VideoAction.REPORT); add(VideoAction.BLOCK) }
                        }
                    }
                    else -> emptySet()
                }
                
                // Both when blocks cover every VideoAction, so a new enum value needs an icon and
                // a label before this compiles.
                val items = actions.map { videoAction ->
                    val iconRes = when (videoAction) {
                        VideoAction.SHARE -> 2131231076
                        VideoAction.FOLLOW -> 2131230981

                        VideoAction.DELETE -> R.drawable.feed_menu_delete
                        VideoAction.EDIT -> 2131231030
                        VideoAction.REPORT -> R.drawable.feed_menu_report
                        VideoAction.SAVE -> 2131231088
                        VideoAction.VIDEO_QUALITY -> R.drawable.feed_menu_video_quality
                        VideoAction.HIDE -> R.drawable.feed_menu_hide
                        VideoAction.BLOCK -> R.drawable.feed_menu_block
                        VideoAction.LIKED_USERS -> R.drawable.feed_menu_liked_users
                    }
                    val nameRes = when (videoAction) {
                        VideoAction.SHARE -> 2131952335
                        VideoAction.FOLLOW -> 2131952002
                        VideoAction.DELETE -> R.string.feed_menu_delete
                        VideoAction.EDIT -> 2131952019
                        VideoAction.REPORT -> R.string.feed_menu_report
                        VideoAction.SAVE -> 2131951986
                        VideoAction.VIDEO_QUALITY -> R.string.feed_menu_video_quality
                        VideoAction.HIDE -> R.string.feed_menu_hide
                        VideoAction.BLOCK -> R.string.feed_menu_block
                        VideoAction.LIKED_USERS -> R.string.feed_menu_liked_users
                    }
                    // The enum name serves as the item id so the result handler can map it back
                    // with valueOf.
                    MenuNavArg.MenuItem(
                        id = videoAction.name,
                        iconRes = iconRes,
                        labelRes = nameRes
                    )
                }

                val menuArg = MenuNavArg(ArrayList(items))
                navigateWithResult(
                    ActionGlobalMediaMenuFragment(menuArg)
                ) { bundle ->
                    // The menu returns the chosen item's id (a VideoAction name) under "result".
                    val frame = action.frame
                    // The result must be present and be a VideoAction name; otherwise the non-null
                    // assertion or valueOf throws.
                    when (VideoAction.valueOf(bundle.getString("result")!!)) {
                        // Each branch casts the frame to the interface its action takes, and a
                        // frame of another type sends nothing.
                        VideoAction.HIDE -> (frame as? SystemCard.Shareable)?.let { sendAction(HideFrameClick(it)) }
                        VideoAction.DELETE -> sendAction(DeleteVideoClick(frame))
                        VideoAction.REPORT -> (frame as? SystemCard.VideoContent)?.let { sendAction(ReportFrameClick(it)) }
                        VideoAction.LIKED_USERS -> (frame as? SystemCard.Bookmarkable)?.let { sendAction(OpenLikes(it)) }
                        VideoAction.BLOCK -> (frame as? SystemCard.Dismissable)?.let { sendAction(BlockUserClick(it)) }
                        VideoAction.VIDEO_QUALITY -> sendAction(VideoQualityClick)
                        VideoAction.SHARE -> (frame as? SystemCard.UserVideoCard)?.let { sendAction(VideoShareClick(it.video)) }
                        VideoAction.FOLLOW -> (frame as? SystemCard.UserVideoCard)?.let { sendAction(SubscribeToUserClick(it.video)) }
                        // These two choices are accepted but have no effect here.
                        VideoAction.SAVE, VideoAction.EDIT -> Unit
                    }
                }
            }
            is ScreenAction.ShareFrame -> shareLauncher.share(
                action.shareInfo,
                requireContext(),
                pendingIntent.intentSender
            )

            is ScreenAction.OpenOtherUser -> navigateTo(ActionGlobalOtherUserNav(action.userId))
            is ScreenAction.OpenComments -> with(action.video) {
                // The filter type becomes the comments screen's view source, and the comment count
                // is passed as an Int.
                navigateWithResult(
                    VideoCommentsAction(
                        id,
                        authorId,
                        recommendationId,
                        when (action.filterType) {
                            VideoFeedFilterType.FOLLOWING -> ViewSourceEntity.FOLLOWINGS
                            VideoFeedFilterType.RECOMMENDED -> ViewSourceEntity.RECOMMENDATIONS
                        },
                        canComment,
                        commentsCount.toInt()
                    )
                ) { bundle ->
                    // The comments screen returns the new comment count under "result".
                    sendAction(UpdateCommentsCount(action.video, bundle.getInt("result").toLong()))
                }
            }

            is ScreenAction.OpenReportFrameScreen -> navigateTo(
                ReportFragmentAction(
                    action.complaintObject,
                    action.frameId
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
            ScreenAction.OpenMyProfile -> navigateToId(R.id.profileScreen)
            ScreenAction.SwitchToRecommended -> {
                // Passes the current frame (null when the index is out of range) together with the
                // old and new filters.
                sendAction(
                    SwitchFilter(
                        viewModel.store.stateObservable.stateValue.frames.getOrNull()?.getOrNull(currentIndex),
                        viewModel.store.stateObservable.stateValue.filterType,
                        VideoFeedFilterType.RECOMMENDED
                    )
                )
            }

            is ScreenAction.OpenLikes -> navigateTo(ActionGlobalOpenVideosLikes(action.id))
            is ScreenAction.OpenChallenge -> navigateTo(OpenChallengeAction(action.id))
            is ScreenAction.OpenContentRegion -> navigateWithResult(ToContentRegion(
                SelectRegionSourceArgs.Feed
            )) {}
            // Stops the player and tells the store, but leaves isPlaybackPaused unchanged, so
            // lifecycle logic still counts the feed as running.
            ScreenAction.PausePlayBack -> {
                feedPlayer?.player?.playWhenReady = false
                playbackHolder?.buildProgressFrame(false)?.let { frame ->
                    if (frame is ViewSession.Video<*>) {
                        sendAction(PauseClick(frame))
                    }
                }
            }

            ScreenAction.ResumePlayBack -> {
                feedPlayer?.player?.playWhenReady = true
                playbackHolder?.buildProgressFrame(false)?.let { frame ->
                    if (frame is ViewSession.Video<*>) {
                        sendAction(PlayClick(frame))
                    }
                }
            }

            is ScreenAction.Play -> getCurrentItem()?.let { item ->
                val currentItemId = item.id
                val currentFrameId =
                    playbackHolder?.buildProgressFrame(false)?.frame?.id
                if (currentItemId != currentFrameId) {
                    when (item) {
                        is SystemCard.VideoItem -> {
                            // While paused the item is still loaded but does not start, because
                            // startImmediately follows isPlaybackPaused.
                            if (isFeedActive || isPlaybackPaused) {
                                // Reports the outgoing frame before load changes the player's
                                // item.
                                publishMediaState()
                                feedPlayer?.load(item, startImmediately = !isPlaybackPaused)
                                playbackHolder?.let { holder ->
                                    val openedAt = Clock.System.now()
                                    // Stamps the new opening time on whatever frame the holder
                                    // currently has.
                                    holder.currentFrame?.let {
                                        holder.currentFrame = it.withOpenedAt(openedAt)
                                    }
                                }
                                // The holder is moved to the new item and FrameAppeared is sent
                                // only while playing; when paused this is left until a later Play.
                                if (!isPlaybackPaused) {
                                    playbackHolder?.updateFrame(item)
                                    playbackHolder?.buildProgressFrame(false)?.let {
                                        mediaViewSendAction(FrameAppeared(it))
                                    }
                                }
                            }
                        }

                        is SystemCard.SystemContent -> {
                            // A system card stops the video, reports the old frame and then
                            // becomes the holder's frame.
                            feedPlayer?.player?.playWhenReady = false
                            publishMediaState()
                            playbackHolder?.updateFrame(item)
                            playbackHolder?.buildProgressFrame(false)?.let {
                                mediaViewSendAction(FrameAppeared(it))
                            }
                        }

                        else -> Unit
                    }
                }
            }

            ScreenAction.ClearLastPlayingUrl -> {
                // Clearing the frame makes the next Play's id check fail, so even the same item is
                // loaded again.
                currentIndex = 0
                playbackHolder?.currentFrame = null
            }

            ScreenAction.ReloadAfterAuthorization -> {
                // The player stops first, and the store then reloads at the current index.
                feedPlayer?.player?.playWhenReady = false
                sendAction(ReloadAfterAuthorization(currentIndex))
            }

            ScreenAction.OpenDebugMenu -> navigateToId(R.id.debugMenuFragment)
            ScreenAction.EmptyFeed -> feedPlayer?.player?.playWhenReady = false
            // Playback pauses while the quality sheet is shown and resumes when it hides.
            is ScreenAction.VideoQualitySheetVisibilityChanged -> handleAction(if (action.visible) ScreenAction.PausePlayBack else ScreenAction.ResumePlayBack)
        }
    }

    private fun resumePlayback() {
        // Both conditions must hold: the fragment is resumed and the feed destination is on top.
        if (isResumed) {
            if (!isFeedActive) return
            isPlaybackPaused = false
            if (hasPendingResume) {
                val item = getCurrentItem()
                if (item is SystemCard.VideoItem) {
                    // Example: a failed load while offline, then a resume after reconnecting,
                    // reloads the item and clears the flag; otherwise play simply continues.
                    if (playbackState.needRestartOnConnectionAlive && playbackState.isOnline) {
                        playbackState = playbackState.copy(needRestartOnConnectionAlive = false)
                        feedPlayer?.load(item, startImmediately = true)
                    } else {
                        feedPlayer?.player?.playWhenReady = true
                    }
                    hasPendingResume = false
                }
            } else {
                // Without a pending resume the player goes back to its state before the pause, so
                // a video the user paused stays paused after returning.
                if (feedPlayer?.player?.isPlaying == wasPlayingBeforePause) return
                feedPlayer?.player?.playWhenReady = wasPlayingBeforePause
            }
        }
    }

    /**
     * Nested rather than inner and holding the fragment explicitly; it sends OnShareAppSelected
     * for the current frame if that frame is Watchable.
     */
    class ShareVideoReceiver(private val fragment: BaseVideoFeedFragment) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            (fragment.playbackHolder?.buildProgressFrame(false)
                ?.frame as? SystemCard.Watchable)?.let {
                fragment.sendAction(OnShareAppSelected(it))
            }
        }
    }

    /**
     * Sends FrameSwitched with the holder's current progress frame, and does nothing when there is
     * no holder or frame.
     */
    protected fun publishMediaState() {
        playbackHolder?.buildProgressFrame(false)?.let {
            mediaViewSendAction(FrameSwitched(it))
        }
    }
}
