package feed.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class VideoFeedWatchDogAttachLoop(val scope: CoroutineScope, val vps: VideoFeedWatchDog) {
    // Releases the player when it is playing but the texture has stopped updating
    suspend fun run() {
        while (scope.isActive) {
            val currentTimeMillis = System.currentTimeMillis()
            val dif = currentTimeMillis - vps.lastTextureUpdateMillis
            // Only fires after at least one frame has arrived, so a surface that never rendered is
            // not treated as stalled.
            if (dif > 500 && vps.player?.player?.isPlaying == true && vps.surfaceUpdated) {
                vps.player?.release()
            }
            // Checks once per second, so a stall is caught between 0.5 and about 1.5 seconds after
            // the last frame.
            delay(1000)
        }
    }
}
