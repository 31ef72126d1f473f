/*
 * Replays a SliderThumb call with the captured radius, interaction source, colours, enabled flag
 * and value when given a Composer. The force argument is ignored, and changedBits gets its lowest
 * bit set before passing through ChangedFlagsUtil.updateChangedFlags.
 */
package ui.slider

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.Dp
import util.ChangedFlagsUtil

internal class SliderThumbContent(
    val thumbRadius: Dp,
    val interactionSource: MutableInteractionSource,
    val colors: SliderColors,
    val enabled: Boolean,
    val value: Float,
    val changedBits: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        SliderThumb(
            thumbRadius = thumbRadius,
            interactionSource = interactionSource,
            colors = colors,
            enabled = enabled,
            value = value,
            composer = composer,
            changedBits = ChangedFlagsUtil.updateChangedFlags(changedBits or 0b1)
        )
    }
}
