/*
 * Plays one feed item at a time through a single ExoPlayer, taking the URL from
 * AndroidVideosCache.selectMediaUrl so playback uses the same rendition choice as precaching. load
 * records that URL both here, where it serves as sessionId, and in the cache's currentMediaUrl.
 */
package video.cache

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import video.viewdata.VideoFeedItem

class FeedPlayer(private val exoPlayer: ExoPlayer, private val videosCache: AndroidVideosCache) : PlaybackSession {

    private var currentUrl: String? = null
    private var currentMedia: VideoFeedItem? = null

    override val sessionId: String?
        get() = currentUrl

    override val player: ExoPlayer
        get() = exoPlayer

    override fun load(media: VideoFeedItem, play: Boolean) {
        val url = videosCache.selectMediaUrl(media)
        currentUrl = url
        videosCache.currentMediaUrl = url

        with(exoPlayer) {
            seekTo(0)
            // Set again on every load, so looping holds even if a caller changed the mode.
            repeatMode = Player.REPEAT_MODE_ONE
            setMediaItem(MediaItem.fromUri(Uri.parse(url)))
            prepare()
            playWhenReady = play
        }

        currentMedia = media
    }

    override fun release() {
        with(exoPlayer) {
            playWhenReady = false

            // The session ends here: the player stops and frees its decoders and buffers.
            release()
        }
    }

    override val currentItem: VideoFeedItem?
        get() = currentMedia?.takeIf { exoPlayer.isPlaying }
}
