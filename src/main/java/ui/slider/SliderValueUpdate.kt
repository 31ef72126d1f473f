package ui.slider

import androidx.compose.runtime.MutableState
import kotlin.math.abs
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Writes the value derived from rawOffset back into valueState, skipping changes that are too
 * small to notice.
 */
internal class SliderValueUpdate(
    val valueRange: ClosedFloatingPointRange<Float>,
    val scaleToOffset: (Float) -> Float,
    val rawOffset: Float,
    val valueState: MutableState<Float>,
    val trackRange: ClosedFloatingPointRange<Float>,
) : () -> Unit {
    override fun invoke() {
        val tolerance = 1000
        val newValue =
            scaleToOffset(rawOffset)
        // Only update when the change exceeds a thousandth of the range and the current value lies on the track
        if (abs(newValue - valueState.value) > (valueRange.endInclusive - valueRange.start) / tolerance &&
            (valueState.value in trackRange)
        ) {
            valueState.value = newValue
        }
    }
}
