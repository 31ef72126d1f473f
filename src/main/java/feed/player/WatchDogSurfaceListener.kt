/*
 * Passes texture frame updates to a VideoFeedWatchDog: each frame sets its surfaceUpdated flag and
 * update time, which the watchdog loop compares with the clock.
 */
package feed.player

import android.graphics.SurfaceTexture
import android.view.TextureView

class WatchDogSurfaceListener(val vps: VideoFeedWatchDog) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        vps.surfaceUpdated = true
        vps.lastTextureUpdateMillis = System.currentTimeMillis()
    }
}
