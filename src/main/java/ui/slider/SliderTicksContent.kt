/*
 * Replays a SliderImpl call with the stored arguments, including the tick fractions, the track
 * width and the reverse flag, whenever it is handed a Composer, so the call can run again later
 * with the same inputs. Only changedBits is adjusted on the way: its lowest bit is set before
 * ChangedFlagsUtil.updateChangedFlags. The force argument goes unused.
 */
package ui.slider

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import util.ChangedFlagsUtil

internal class SliderTicksContent(
    val enabled: Boolean,
    val value: Float,
    val tickFractions: List<Float>,
    val colors: SliderColors,
    val thumbRadius: Dp,
    val interactionSource: MutableInteractionSource,
    val modifier: Modifier,
    val trackWidth: Float,
    val reverse: Boolean,
    val changedBits: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        SliderImpl(
            enabled = enabled,
            value = value,
            tickFractions = tickFractions,
            colors = colors,
            thumbRadius = thumbRadius,
            interactionSource = interactionSource,
            modifier = modifier,
            trackWidth = trackWidth,
            reverse = reverse,
            composer = composer,
            changedBits = ChangedFlagsUtil.updateChangedFlags(changedBits or 0b1)
        )
    }
}
