package app.feed.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.ui.PlayerView
import us.calrivo.R
import video.cache.PlaybackSession
import video.viewdata.VideoFeedItem

/** AndroidView factory: inflates the player layout into a full-size container and prepares the PlayerView. */
class PlayerViewFactory(
    private val context: Context,
    private val video: VideoFeedItem,
    private val feedPlayer: PlaybackSession,
) : Function1<Context, FrameLayout> {
    override fun invoke(ctx: Context): FrameLayout {
        // The outer context is used for views and inflation; the context passed by the factory
        // call is ignored.
        val container = FrameLayout(context)
        // -1 is MATCH_PARENT for both sides, so the container fills its slot.
        container.layoutParams = ViewGroup.LayoutParams(-1, -1)
        val layout = if (video.isPlayable) {
            R.layout.feed_playview_agreement
        } else R.layout.feed_playview_unplayable
        // Attaching to the container at inflate time makes the container, not the inflated root,
        // the returned view.
        LayoutInflater.from(context).inflate(layout, container, true)
        val playerView = container.findViewById<PlayerView>(R.id.feed_playerview)
        playerView.setShutterBackgroundColor(context.getColor(R.color.shutterBackgroundColor))
        playerView.videoSurfaceView?.background = null
        // The controller shows only for unplayable items; playable ones rely on the feed's own
        // toggles.
        playerView.useController = !video.isPlayable
        // Posting defers handing the player to the view until it is attached and laid out.
        if (video.isPlayable) playerView.post { feedPlayer.findViewCache(playerView) }
        return container
    }
}
