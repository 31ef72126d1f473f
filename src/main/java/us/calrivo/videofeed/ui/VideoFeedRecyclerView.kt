/*
 * Keeps one shared feed player attached to the MediaViewHolder at the snapped position and reports
 * viewing snapshots per video. initialize must run first: it fills the lateinit factory, hub and
 * player, registers with the hub and installs the snap helper, layout manager and listeners.
 * updateCurrentPlayback, also reached through Y, reports the outgoing video through onMediaViewed,
 * loads the newly snapped one and moves player output between holder views. startPlayback and
 * restorePlaybackState share paused, wasPlaying and pendingLoad to resume correctly.
 */
package us.calrivo.videofeed.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.d0_2
import com.google.android.exoplayer2.ExoPlaybackException
import feed.ChildAttachDelegate
import feed.ChildAttachListener
import feed.DelayedMediaStart
import feed.ScrollUpdateDelegate
import feed.VideoFeedLayoutListener
import feed.VideoScrollListener
import feedlist.MediaViewHolder
import feedlist.VideosFeedListAdapter
import kotlinx.datetime.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import logging.Logger
import playback.FeedPlayer
import playback.FeedPlayerFactory
import playback.PlaybackListenerHub
import us.calrivo.ui.entity.media.Media
import viewing.MediaViewSnapshot

class VideoFeedRecyclerView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs, 0), PlaybackListenerHub.PlaybackListener {

    private lateinit var feedPlayerFactory: FeedPlayerFactory
    private lateinit var playbackListener: PlaybackListenerHub
    private lateinit var feedPlayer: FeedPlayer
    /**
     * Holder whose playerView last received the player. updateCurrentPlayback compares it to
     * decide whether the output must move.
     */
    var lastViewHolder: MediaViewHolder? = null

    var currentMedia: Media.UserVideo? = null
    private var lastMediaId: String? = null
    var onMediaViewed: (MediaViewSnapshot<Media.UserVideo>) -> Unit = {}
    var onMediaSelected: (Int) -> Unit = {}

    /**
     * Starts true, so a video selected before startPlayback is loaded without autoplay and flagged
     * in pendingLoad.
     */
    private var paused: Boolean = true

    private val snapHelper = d0_2()
    private var previousPosition: Int = INITIAL_POSITION
    private var wasPlaying: Boolean = true

    private var currentPosition: Int = INITIAL_POSITION

    private var selectedAt: Instant = Instant.fromEpochMilliseconds(0)
    private var playStartedAt = Instant.fromEpochMilliseconds(0)

    fun getCurrentItem(): Media.UserVideo? {
        // Keeps the previous position when snapHelper.d finds no view. The result is also what
        // onMediaSelected reports.
        currentPosition = snapHelper.d(layoutManager)
            ?.let { R(it).adapterPosition }
            ?: currentPosition
        return if (currentPosition == -1) null else (adapter as VideosFeedListAdapter).getVideo(currentPosition)
    }

    private val retryOnError = true

    /**
     * Progress counts completed loops: a duration of 10000 ms, loopCount 2 and a position of 3000
     * ms give 23000 ms watched and progress 2.3. Returns null when no media is current or when the
     * duration is not positive.
     */
    fun getCurrentMediaData(): MediaViewSnapshot<Media.UserVideo>? {
        return currentMedia?.let { item ->
            val duration = feedPlayer.player.duration.toFloat()
            val position = loopCount * duration + feedPlayer.player.currentPosition
            val progress = with(position / duration) { if (this.isNaN()) 0F else this }
            MediaViewSnapshot(
                item = item,
                progress = progress,
                duration = feedPlayer.player.duration.toDuration(DurationUnit.MILLISECONDS),
                watched = position.toLong().toDuration(DurationUnit.MILLISECONDS),
                selectedAt = selectedAt,
                playStartedAt = playStartedAt,
            ).takeIf { duration > 0F }
        }
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            // Paired with selectedAt, which is set when the media is handed to the player, to give
            // the logged load time.
            playStartedAt = Instant.now()
            Logger.d("video is playing, loadTime: ${playStartedAt - selectedAt}")
        }
    }

    override fun onPlaybackRepeated() {
        loopCount++
    }

    override fun onPlaybackError(error: ExoPlaybackException) {
        val item = getCurrentItem()
        // Retries the item under the snap position after 5000 ms. That item may differ from
        // currentMedia. Nothing is scheduled when no item is found.
        if (retryOnError && item != null) {
            // retry the current video a bit later
            postDelayed(DelayedMediaStart(this, item), 5000L)
        }
    }

    override fun Y(child: View) {
        updateCurrentPlayback()
    }

    private val scrollListener = VideoScrollListener(ScrollUpdateDelegate(this@VideoFeedRecyclerView))
    private val childAttachListener = ChildAttachListener(this, ChildAttachDelegate(this))

    override fun onDetachedFromWindow() {
        // Requires initialize to have run, or the lateinit fields throw. The snapshot is taken
        // before release because it reads the duration and position from the player.
        super.onDetachedFromWindow()
        adapter = null
        playbackListener.removeListener(this@VideoFeedRecyclerView)
        getCurrentMediaData()?.let { onMediaViewed(it) }
        feedPlayer.player.release()
        snapHelper.a(null)
        N2?.remove(scrollListener)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Any other adapter type throws IllegalArgumentException. Null is accepted so the adapter
        // can be cleared.
        require(adapter == null || adapter is VideosFeedListAdapter) {
            "VideosFeedListAdapter allowed only!"
        }
        super.setAdapter(adapter.takeIf { it is VideosFeedListAdapter })
    }

    fun initialize(
        feedPlayerFactory: FeedPlayerFactory,
        playbackListener: PlaybackListenerHub
    ) {
        this@VideoFeedRecyclerView.feedPlayerFactory = feedPlayerFactory
        this@VideoFeedRecyclerView.playbackListener = playbackListener
        // The player exists before this view registers for its callbacks and before the listeners
        // below are installed.
        feedPlayer = feedPlayerFactory.create()
        playbackListener.registerListener(this@VideoFeedRecyclerView)
        snapHelper.a(this@VideoFeedRecyclerView)
        layoutManager = PrefetchLinearLayoutManager(context)
        l(scrollListener)
        k(childAttachListener)
        addOnLayoutChangeListener(VideoFeedLayoutListener(this))
    }

    fun updateCurrentPlayback() {
        val layoutManager = layoutManager
        val snapView = snapHelper.d(layoutManager)
        val view = N(
            if (layoutManager == null || snapView == null) INITIAL_POSITION else LayoutManager.I(snapView),
            false
        )
        // A non-media holder leaves the current video and lastViewHolder untouched.
        if (view !is MediaViewHolder) return
        val item = getCurrentItem()
        if (item != null) {
            val mediaId = item.mediaUrl2
            // A new video is switched in while in the foreground or while paused. In the
            // background while playing, the old one is kept. Example: snapping from A to B in the
            // foreground reports A's snapshot and B's position, then loads B with autoplay.
            if (lastMediaId != mediaId && (onForeground || paused)) {
                getCurrentMediaData()?.let { onMediaViewed(it) }
                onMediaSelected(currentPosition)
                feedPlayer.setMedia(item, !paused)
                selectedAt = Instant.now()

                // While paused the media is loaded and recorded as current, and flagged so that
                // resuming starts it.
                lastMediaId = mediaId
                currentMedia = item
                loopCount = 0
                pendingLoad = paused
            }
        }
        if (lastViewHolder != view) {
            val player = feedPlayer.player
            // move the player output to the newly snapped holder
            val oldPlayerView = lastViewHolder?.playerView
            val newPlayerView = view.playerView
            // The new view is attached before the old one is cleared.
            if (oldPlayerView != newPlayerView) {
                newPlayerView?.setPlayer(player)
                oldPlayerView?.setPlayer(null)
            }
        }
        lastViewHolder = view
    }

    internal var loopCount = 0
    /**
     * Set when a video was loaded while paused. startPlayback then loads it with autoplay instead
     * of restoring wasPlaying.
     */
    private var pendingLoad = false
    /**
     * Gates startPlayback and, together with paused, whether a new snap loads its video.
     */
    var onForeground: Boolean = false

    fun startPlayback() {
        if (!onForeground) {
            return
        }
        paused = false
        // If no current item is found, pendingLoad stays set and a later call tries again.
        if (pendingLoad) {
            getCurrentItem()?.let {
                feedPlayer.setMedia(it, true)
                pendingLoad = false
            }
        } else {
            // Passes wasPlaying to player.t only when isPlaying differs from it.
            if (feedPlayer.player.isPlaying != wasPlaying) {
                feedPlayer.player.t(wasPlaying)
            }
        }
    }

    companion object {
        private const val INITIAL_POSITION = -1

        // Pauses the player and remembers whether it was set to play.
        @JvmStatic
        fun restorePlaybackState(view: VideoFeedRecyclerView) {
            // The guard makes repeated calls no-ops, so the state saved at the first pause
            // survives.
            if (!view.paused) {
                view.wasPlaying = view.feedPlayer.player.i()
                view.paused = true
                view.feedPlayer.player.t(false)
            }
        }
    }
}
