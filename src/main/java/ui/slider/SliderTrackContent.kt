/*
 * Holds the arguments of one SliderTrack call and replays it with a given Composer, passing the
 * modifier, colours, value, tick fractions, width, thumb radius and reverse flag through
 * unchanged. The force argument is ignored; changedBits gets its lowest bit set and then passes
 * through ChangedFlagsUtil.updateChangedFlags.
 */
package ui.slider

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import util.ChangedFlagsUtil

internal class SliderTrackContent(
    val modifier: Modifier,
    val colors: SliderColors,
    val enabled: Boolean,
    val value: Float,
    val tickFractions: List<Float>,
    val trackWidth: Float,
    val thumbRadius: Dp,
    val reverse: Boolean,
    val changedBits: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        SliderTrack(
            modifier = modifier,
            colors = colors,
            enabled = enabled,
            value = value,
            tickFractions = tickFractions,
            trackWidth = trackWidth,
            thumbRadius = thumbRadius,
            reverse = reverse,
            composer = composer,
            changedBits = ChangedFlagsUtil.updateChangedFlags(changedBits or 0b1),
        )
    }
}
