/*
 * Runs the settling animation as a drag on the state, so each frame moves the thumb through the
 * same dragBy path a finger would. onEnd fires only after the animation has finished.
 */
package ui.slider

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.animateTo
import androidx.compose.foundation.MutatePriority

/**
 * Moves the slider from [fromOffset] to [toOffset] inside a drag of the
 * [draggableState], then calls [onEnd].
 **/
internal class SliderGestureEndAction(
    private val draggableState: SliderDraggableState,
    private val fromOffset: Float,
    private val toOffset: Float,
    private val delta: Float,
    private val onEnd: (() -> Unit)?
) {

    suspend fun run() {
        draggableState.drag(MutatePriority.Default) {
            var offset = fromOffset
            AnimationState(
                initialValue = offset,
                initialVelocity = delta,
            ).animateTo(
                toOffset
            ) {
                // dragBy takes a delta, so only the step since the last frame is applied and
                // offset tracks how far has been applied; e.g. frames at 80 then 85 starting from
                // 78 apply 2, then 5.
                dragBy(this.value - offset)
                offset = this.value
            }
        }
        onEnd?.invoke()
    }
}
