/*
 * Shows media in a vertical list and drives one shared feed player from whichever item is current.
 * When the current item changes, updateCurrentItem reports watch time for the previous media
 * through onMediaViewed, calls onMediaSelected, prepares the new media, and moves the player and
 * the sensor observer to the new holder's view. Drag state is tracked so that the play state saved
 * when a drag starts is written back by resumePlayback. Player errors are retried after 5000 ms
 * while connected. setupFeed must run before use, and the view is registered with playbackListener
 * only while it is attached to a window.
 */
package us.calrivo.videofeed.android

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.a0_2

import ar.j0_2

import com.google.android.exoplayer2.ui.PlayerView

import feedview.FeedScrollListener

import java.util.Locale

import sc.v0_2

import us.calrivo.videofeed.controller.Media

internal class VideoFeedRecyclerView
constructor(
    context: Context,
    attrs: AttributeSet?,
) : RecyclerView(context, attrs, 0), feedplayer.PlaybackListener.Listener {

    // -1 means no current item is known yet; getCurrentItem keeps the previous value when no
    // snapped view is found.
    var currentIndex: Int = -1; private set

    val pagerSnapHelper = a0_2()

    private val feedPlayerFactory: feedplayer.FeedPlayerFactory
        by ds.b_2.c(feedplayer.FeedPlayerFactory::class.java)
    private val sensorViewManager: feedview.SensorViewManager
        by ds.b_2.c(feedview.SensorViewManager::class.java)
    private val networkConnectionStatusObserver: network.NetworkConnectionStatusObserver
        by ds.b_2.c(network.NetworkConnectionStatusObserver::class.java)
    private val playbackListener: feedplayer.PlaybackListener
        by ds.b_2.c(feedplayer.PlaybackListener::class.java)

    // One player for the whole list; updateCurrentItem moves it between the items' PlayerViews
    // instead of creating one player per item.
    internal val feedPlayer = feedPlayerFactory.create()

    var onMediaViewed: (Media, Float, Long, Long) -> Unit = { _, _, _, _ -> }

    var onMediaSelected: (Media) -> Unit = {}

    private val scrollListener = FeedScrollListener(feedview.FeedScrollCallback(this))
    private val networkStatusObserver: Observer<Boolean> = observers.ConnectionObserver(this)
    private val sensorListener = feedview.SensorListener(this, feedview.SensorCallback(this))

    var onForeground: Boolean = false

    private val edgeThreshold = j0_2.a(context, 80)

    // Set when an error retry fires during a drag; resumePlayback then prepares the current item
    // instead of restoring the play state.
    private var deferredPlay = false

    private var dragging: Boolean = false
    private var currentHolder: feedlist.VideoViewHolder? = null
    private var currentMediaId: String? = null
    private var lastViewedMedia: Media? = null

    // Counts the repeats of the current media; it is reset only when a media is selected outside a
    // drag.
    private var playCount = 0
    private var playStartTime = 0L
    private var loadEndTime = 0L

    private var initialIndex: Int = 0

    private var viewPending = false
    private var lastIndex = -1

    // Play state saved from player().s() when a drag starts and written back in resumePlayback;
    // true until the first drag.
    private var playWhenReady = true
    // Index that manager.S gives for the view from pagerSnapHelper.d; -1 when either the manager
    // or the view is missing.
    private val findCurrentPosition: Int
        get() {
            val manager = layoutManager
            val view = pagerSnapHelper.d(manager)
            return if (manager != null && view != null) manager.S(view) else -1
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        playbackListener.addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        playbackListener.removeListener(this)
        // Reports the last media here because no later selection change will report it; this runs
        // before player().a().
        reportViewedTime()

        feedPlayer.player().a()

        i0(scrollListener)
        networkConnectionStatusObserver.connectionStatus.k(networkStatusObserver)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Only a VideosFeedListAdapter or null is accepted, because getCurrentItem casts the
        // adapter to that type.
        require(adapter == null || adapter is feedlist.VideosFeedListAdapter) { "VideosFeedListAdapter allowed only!" }
        super.setAdapter(adapter as feedlist.VideosFeedListAdapter?)
    }

    // Passes this list to snapHelper.a, sets a vertical PrefetchLinearLayoutManager with three
    // viewports of prefetch, and registers the scroll, sensor, network and layout listeners; each
    // call registers them again.
    fun setupFeed(snapHelper: a0_2) {
        viewutils.ViewListeners.attach(this, true, feedview.FeedViewCallback(this))
        snapHelper.a(this)
        setLayoutManager(PrefetchLinearLayoutManager(context, VERTICAL, false, 3))

        l(scrollListener)
        k(sensorListener)
        networkConnectionStatusObserver.connectionStatus.g(networkStatusObserver)
        addOnLayoutChangeListener(feedview.FeedLayoutChangeListener(this))
    }

    // Only the first scrolling call of a drag saves the play state, and every call made while not
    // dragging passes false to player().F. Once dragging is set, further calls are ignored until
    // resumePlayback clears it.
    internal fun onScrollStateChanged(scrolling: Boolean) {
        if (!dragging) {
            if (scrolling) {
                playWhenReady = feedPlayer.player().s()
                dragging = true
            }

            feedPlayer.player().F(false)
        }
    }

    override fun Y(child: View) {
        updateCurrentItem()
    }

    // Ends a drag. A deferred retry prepares the current item and clears the flag only when an
    // item exists; otherwise the saved play state is written back only if player().g() differs
    // from it.
    internal fun resumePlayback() {
        dragging = false

        if (deferredPlay) {
            getCurrentItem()?.also {
                feedPlayer.prepare(it, true)
                deferredPlay = false
            }
        } else {
            if (feedPlayer.player().g() != playWhenReady) {
                feedPlayer.player().F(playWhenReady)
            }
        }
    }

    // Retries only when connectionStatus.d() is true and an item is current. The item is captured
    // now, so the retry prepares it even if the feed has moved on in the meantime.
    override fun onPlayerError(event: v0_2?) {
        val currentItem = getCurrentItem()
        viewPending = true

        if (networkConnectionStatusObserver.connectionStatus.d() == true && currentItem != null) {
            // Retry the current item after a delay, or defer it until dragging ends
            postDelayed(object : Runnable {
                override fun run() {
                    if (!dragging) {
                        viewPending = false
                        feedPlayer.prepare(currentItem, true)
                    } else {
                        deferredPlay = true
                    }
                }
            }, 5000)
        }
    }

    // Refreshes currentIndex from the snapped view through P(it).f(), falling back to the previous
    // index, then reads that entry from the adapter's currentList; returns null only when the
    // index is -1.
    fun getCurrentItem(): Media? {
        currentIndex = pagerSnapHelper
            .d(layoutManager)
            ?.let { P(it).f() }
            ?: currentIndex


        return if (currentIndex != -1) {
            (adapter as feedlist.VideosFeedListAdapter).currentList[currentIndex] as Media
        } else {
            null
        }
    }

    // Returns early unless L finds a VideoViewHolder at findCurrentPosition. A media is handled
    // only when its mediaUrl differs from currentMediaId and the view is in the foreground or
    // being dragged.
    internal fun updateCurrentItem() {
        val holder = L(findCurrentPosition) as feedlist.VideoViewHolder? ?: return

        with(getCurrentItem()) {
            if (
                this != null &&
                currentMediaId != this.mediaUrl &&
                (onForeground || dragging)
            ) {
                reportViewedTime()
                onMediaSelected(this)
                // During a drag the item is prepared with false and currentMediaId is left
                // unchanged, so the same item passes the check again on the next call made with
                // dragging false.
                feedPlayer.prepare(this, !dragging)

                playStartTime = System.currentTimeMillis()

                if (!dragging) {
                    currentMediaId = mediaUrl
                    lastViewedMedia = this@with
                    playCount = 0
                }
            }
        }

        // On a holder change, the sensor observer and the shared player move from the old view to
        // the new one; the player is set on the new view before it is cleared from the old view.
        if (currentHolder != holder) {
            sensorViewManager.addObserver(holder.playerView)

            sensorViewManager.removeObserver(currentHolder?.playerView as? feedview.SensorViewManager.SensorObserver)

            val player = feedPlayer.player()

            var oldPlayerView: PlayerView? = currentHolder?.playerView
            var newPlayerView: PlayerView? = holder.playerView

            if (oldPlayerView !== newPlayerView) {
                newPlayerView?.setPlayer(player)
                oldPlayerView?.setPlayer(null)
            }
        }

        currentHolder = holder
    }

    // Watch time is (period × playCount + position) / period, rounded to two decimals; for
    // example, a period of 10000, 2 repeats and a position of 2500 give 2.25. Locale.ENGLISH keeps
    // a dot as the decimal separator so toFloat can parse the string. Nothing is reported without
    // a selected media or when the result is not above 0.
    private fun reportViewedTime() {
        lastViewedMedia?.also {
            val period = feedPlayer.player().m().toFloat()
            val position = feedPlayer.player().e().toFloat()

            // Total watched time in periods, including completed repeats
            val viewTime = String
                .format(Locale.ENGLISH, "%.2f", (period * playCount + position) / period)
                .toFloat()

            if (viewTime > 0) {
                onMediaViewed(it, viewTime, playStartTime, loadEndTime)
            }
        }
    }

    // Every switch to playing overwrites loadEndTime, including resumes after a drag, so
    // onMediaViewed receives the latest start.
    override fun onIsPlayingChanged(playing: Boolean) {
        if (playing) {
            loadEndTime = System.currentTimeMillis()
            js.a_2.a.a("video is playing, loadTime: ${loadEndTime - playStartTime}")
        }
    }

    // Each repeat adds one full period to the watch time computed in reportViewedTime.
    override fun onRepeat() {
        playCount++
    }

    private companion object {

        private val DEFAULT_ANCHOR = 0
    }
}
