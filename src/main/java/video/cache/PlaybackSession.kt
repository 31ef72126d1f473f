package video.cache

import h3.l_2
import video.viewdata.VideoFeedItem

/**
 * Интерфейс экземпляра сессии воспроизведения.
 */
interface PlaybackSession {

    /**
     * May be null; callers must handle a session without an id.
     */
    fun getSessionId(): String?

    fun getPlayer(): l_2

    /**
     * Null when no item has been loaded.
     */
    fun getCurrentItem(): VideoFeedItem?

    fun load(item: VideoFeedItem, startImmediately: Boolean)

    fun release()

}
