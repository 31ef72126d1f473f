/*
 * Stores the container's PlayerView in the shared ObjectRef and, for a playable item past its
 * first-frame load, sets the view's height from the player's video size.
 */
package app.feed.ui

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.media3.ui.PlayerView
import kotlin.jvm.internal.Ref
import video.cache.PlaybackSession
import video.viewdata.VideoFeedItem
import us.calrivo.R

/** Binds the container's PlayerView and fits its height to the video's aspect ratio. */
class PlayerViewBinder(
    private val currentPlayerView: Ref.ObjectRef<PlayerView>,
    private val video: VideoFeedItem,
    private val isFirstFrameLoad: MutableState<Boolean>,
    private val feedPlayer: PlaybackSession,
) : Function1<FrameLayout, Unit> {
    override fun invoke(container: FrameLayout) {
        val playerView = container.findViewById<PlayerView>(R.id.feed_playerview)
        currentPlayerView.element = playerView

        if (video.isPlayable && !isFirstFrameLoad.value) {
            val videoSize = feedPlayer.player.videoSize
            val videoWidth = videoSize.width
            val videoHeight = videoSize.height

            // Skips resizing while either dimension is 0, which also keeps the division below from
            // dividing by zero.
            if (videoWidth > 0 && videoHeight > 0) {
                playerView.layoutParams.apply {
                    // Height is width divided by aspect ratio: a 1080 px wide view with 1920x1080
                    // video gives 1080 / 1.777… = 607 px.
                    height =
                        (playerView.width / (videoWidth.toFloat() / videoHeight)).toInt()
                }
                // Assigning layoutParams back makes the view request a new layout, so the changed
                // height takes effect.
                playerView.layoutParams = playerView.layoutParams
            }
        }
        (playerView.parent as? ViewGroup)?.clipChildren = true
        playerView.setPlayer(playerView.player)
    }
}
