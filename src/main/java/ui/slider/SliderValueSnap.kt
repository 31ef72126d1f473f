/*
 * Clamps a requested value to valueRange and, when steps is positive, snaps it to the nearest
 * evenly spaced tick. It returns whether the result differs from oldValue, and on a change it
 * calls onValueChange and then onValueChangeFinished.
 */
package ui.slider

import androidx.compose.ui.util.lerp
import kotlin.math.abs
import kotlin.ranges.ClosedFloatingPointRange

internal class SliderValueSnap(
    val valueRange: ClosedFloatingPointRange<Float>,
    val steps: Int,
    val oldValue: Float,
    val onValueChange: (Float) -> Unit,
    val onValueChangeFinished: (() -> Unit)?
) : (Float) -> Boolean {
    override fun invoke(value: Float): Boolean {
        var newValue = value.coerceIn(valueRange.start, valueRange.endInclusive)

        // Snap to the closest tick
        if (steps > 0) {
            // The steps interior ticks plus both ends make steps + 2 ticks; a range of 0..10 with
            // 3 steps puts them at 0, 2.5, 5, 7.5 and 10, so 6.3 snaps to 7.5.
            val stepFractions = steps + 1
            var closestTick = newValue
            var minDistance = Float.MAX_VALUE
            for (i in 0..stepFractions) {
                val tickValue = lerp(
                    valueRange.start,
                    valueRange.endInclusive,
                    i.toFloat() / stepFractions
                )
                val distance = abs(tickValue - newValue)
                // Using <= lets the later tick win a tie, so 3.75 snaps to 5 rather than 2.5.
                if (distance <= minDistance) {
                    minDistance = distance
                    closestTick = tickValue
                }
            }
            newValue = closestTick
        }

        if (newValue != oldValue) {
            onValueChange.invoke(newValue)
            onValueChangeFinished?.invoke()
        }
        return newValue != oldValue
    }
}
