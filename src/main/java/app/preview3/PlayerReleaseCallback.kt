/*
 * Stops and then releases the given player when Compose disposes the effect that returned it.
 */
package app.preview3

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerReleaseCallback(
    val player: ExoPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        player.stop()
        player.release()
    }
}
