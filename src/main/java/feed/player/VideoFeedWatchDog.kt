package feed.player

import android.view.TextureView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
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
    val surfaceListener = WatchDogSurfaceListener(this)

    /** Starts the stall check loop in the given scope; it stops with the scope or on detach(). */
    fun attachTo(scope: CoroutineScope) {
        job?.cancel()
        job = scope.launch { VideoFeedWatchDogAttachLoop(this, this@VideoFeedWatchDog).run() }
    }

    fun detach() {
        job?.cancel()
        job = null
        player = null
        textureView = null
        surfaceUpdated = false
    }
}
