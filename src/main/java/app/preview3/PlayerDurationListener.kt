/*
 * Copies the player's duration into the shared Compose state each time playback reaches the ready
 * state.
 */
package app.preview3

import androidx.compose.runtime.MutableLongState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class PlayerDurationListener(val player: ExoPlayer, val durationState: MutableLongState):
    Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            durationState.longValue = player.duration
        }
    }

}
