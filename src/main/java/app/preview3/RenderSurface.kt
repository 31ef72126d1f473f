package app.preview3

import android.content.Context
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView

/** The view the preview's player draws the video into; the frame is picked with the slider, not the player's controls. */
fun RenderSurface(context: Context, player: Player): PlayerView = PlayerView(context).apply {
    useController = false
    this.player = player
}
