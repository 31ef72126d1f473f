package feed.player

import android.view.TextureView
import kotlinx.coroutines.Job
import video.cache.PlaybackSession

class VideoFeedWatchDog {
    var player: PlaybackSession? = null
    var textureView: TextureView? = null
    var job: Job? = null
    /**
     * Zero until the first frame; the loop ignores it while surfaceUpdated is false.
     */
    var lastTextureUpdateMillis: Long = 0L
    var surfaceUpdated: Boolean = false
    lateinit var surfaceListener: WatchDogSurfaceListener
}
