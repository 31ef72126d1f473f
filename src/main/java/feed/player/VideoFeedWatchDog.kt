package feed.player

import android.view.TextureView
import dc.I0_2
import video.cache.PlaybackSession

class VideoFeedWatchDog {
    var player: PlaybackSession? = null
    var textureView: TextureView? = null
    var job: I0_2? = null
    /**
     * Zero until the first frame; the loop ignores it while surfaceUpdated is false.
     */
    var lastTextureUpdateMillis: Long = 0L
    var surfaceUpdated: Boolean = false
    lateinit var surfaceListener: WatchDogSurfaceListener
}
