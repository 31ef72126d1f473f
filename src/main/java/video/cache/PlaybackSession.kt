package video.cache

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import video.viewdata.VideoFeedItem

/**
 * Интерфейс экземпляра сессии воспроизведения.
 */
interface PlaybackSession {

    /**
     * May be null; callers must handle a session without an id.
     */
    val sessionId: String?

    val player: ExoPlayer

    /**
     * Null when no item has been loaded.
     */
    val currentItem: VideoFeedItem?

    fun load(item: VideoFeedItem, startImmediately: Boolean)

    fun release()

    /**
     * Shows this session's player in [playerView], a feed page's view once it is laid out: the
     * player's video output moves to that view's surface.
     */
    fun findViewCache(playerView: PlayerView) {
        if (playerView.player !== player) playerView.player = player
    }

}
