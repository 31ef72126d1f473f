/*
 * Replays one Track call with its captured scaling function, value and track ranges, value state
 * and raw offset whenever it is given a Composer. The force argument is ignored; changedBits gets
 * its lowest bit set before going through ChangedFlagsUtil.updateChangedFlags.
 */
package ui.slider

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import kotlin.ranges.ClosedFloatingPointRange
import util.ChangedFlagsUtil

internal class SliderOffsetUpdate(
    val scaleToOffset: (Float) -> Float,
    val valueRange: ClosedFloatingPointRange<Float>,
    val trackRange: ClosedFloatingPointRange<Float>,
    val valueState: MutableState<Float>,
    val rawOffset: Float,
    val changedBits: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        Track(
            scaleToOffset = scaleToOffset,
            valueRange = valueRange,
            trackRange = trackRange,
            valueState = valueState,
            rawOffset = rawOffset,
            composer = composer,
            changedBits = ChangedFlagsUtil.updateChangedFlags(changedBits or 0b1)
        )
    }
}
