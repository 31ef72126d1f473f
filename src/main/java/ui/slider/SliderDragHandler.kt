/*
 * Turns a pixel drag delta into a slider value and reports it: the delta is added to the stored
 * raw offset, clamped to the pixel bounds, turned into a fraction and interpolated across
 * valueRange.
 */
package ui.slider

import androidx.compose.ui.util.lerp
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import kotlin.jvm.internal.Ref.FloatRef
import kotlin.ranges.ClosedFloatingPointRange

class SliderDragHandler(
    val rawOffset: MutableState<Float>,
    val pressOffset: MutableState<Float>,
    val minPx: FloatRef,
    val maxPx: FloatRef,
    val onValueChangeState: State<(Float) -> Unit>,
    val valueRange: ClosedFloatingPointRange<Float>,
) : (Float) -> Unit {
    override fun invoke(delta: Float) {
        // A pending press offset is added in once and then cleared, so it is applied only one
        // time.
        rawOffset.value = (rawOffset.value + delta) + pressOffset.value
        pressOffset.value = 0f
        val offset = rawOffset.value
        val coerced = offset.coerceIn(
            minPx.element, maxPx.element
        )
        val target by onValueChangeState

        // Position of the drag between minPx and maxPx as a fraction in 0..1
        val pxRange = maxPx.element - minPx.element
        // Example: with bounds 0..200, an offset of 80 and a range of 0..10, the fraction is 0.4
        // and the value is 4; an offset of 250 clamps to 200 and gives 10, while rawOffset keeps
        // 250.
        target(lerp(
            start = valueRange.start,
            stop = valueRange.endInclusive,
            fraction = (if (pxRange == 0f) 0f else (coerced - minPx.element) / pxRange).coerceIn(0f, 1f)
        ))
    }
}
