/*
 * When a drag stops, picks the tick closest to the thumb and either animates the thumb there or,
 * if it already sits on that tick, ends the gesture.
 */
package ui.slider

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

class SliderSnapToTick(
        private val rawOffset: State<Float>,
        private val tickFractions: List<Float>,
        private val minPx: Float,
        private val maxPx: Float,
        private val scope: CoroutineScope,
        private val draggableState: SliderDraggableState,
        private val onGestureEnd: (() -> Unit)?
    ) : (Float) -> Unit {

    override fun invoke(delta: Float) {
        val offset = rawOffset.value
        // Each tick fraction is mapped to pixels and the nearest one wins; with no ticks the
        // target is the current offset. E.g. ticks 0, 0.5 and 1 over 10..290 with the thumb at 160
        // give 150.
        val target =
            tickFractions
                .minByOrNull { abs(lerp(minPx, maxPx, it) - offset) }
                ?.run { lerp(minPx, maxPx, this) }
                ?: offset
        if (target == offset) {
            if (!draggableState.isDragging) {
                //all gesture ended already
                onGestureEnd?.invoke()
            }
        } else {
            // The animation runs in a coroutine, with delta as its starting velocity. onGestureEnd
            // is handed on, so it fires once the thumb has settled rather than now.
            scope.launch {
                SliderGestureEndAction(
                    draggableState,
                    offset,
                    target,
                    delta,
                    onGestureEnd
                ).run()
            }
        }
    }
}
