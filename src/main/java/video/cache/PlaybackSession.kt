package video.cache

import androidx.media3.exoplayer.ExoPlayer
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

}
