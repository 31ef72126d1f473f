/*
 * Maps a slider value to the pixel offset of the thumb centre by linear interpolation between the
 * two pixel bounds.
 */
package ui.slider

import androidx.compose.ui.util.lerp
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.coerceIn

class SliderValueToOffset(
    private val valueRange: ClosedFloatingPointRange<Float>,
    private val minPx: Float,
    private val maxPx: Float
) : (Float) -> Float {

    override fun invoke(value: Float): Float {
        val min = valueRange.start
        val max = valueRange.endInclusive
        val rangeWidth = max - min
        // Out-of-range values are clamped to the ends, and a zero-width range maps to minPx; e.g.
        // range 0..10, value 15 and bounds 10..290 give 290.
        val fraction = if (rangeWidth == 0f) 0f else (value - min) / rangeWidth
        return lerp(minPx, maxPx, fraction.coerceIn(0f, 1f))
    }
}
