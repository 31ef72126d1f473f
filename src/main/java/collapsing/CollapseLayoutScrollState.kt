/*
 * Flings the layout: a decay animation starting from the given velocity feeds each frame's change
 * in value to ScrollHolder.dispatch. The function returns the vertical velocity left when the
 * animation finishes or is cancelled.
 */
package collapsing

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.ui.unit.Velocity
import kotlin.jvm.internal.Ref

suspend fun settleCollapseLayout(state: ScrollHolder, velocity: Float, decay: DecayAnimationSpec<Float>?): Velocity {
    val remainingVelocity = Ref.FloatRef()
    remainingVelocity.element = velocity
    // With no decay spec, or with a speed of at most 1, nothing animates and the input velocity is
    // returned as is.
    if (decay != null && Math.abs(velocity) > 1.0f) {
        val lastValue = Ref.FloatRef()
        val animationState = AnimationState(initialValue = 0.0f, initialVelocity = velocity)
        animationState.animateDecay(decay, false) {
            // The animation starts at 0, so values 0, 12 and 30 give per-frame deltas of 12 and
            // 18.
            val delta = value - lastValue.element
            val consumed = state.dispatch(delta)
            lastValue.element = value
            remainingVelocity.element = this.velocity
            // Stops once the header reaches either end.
            if (Math.abs(delta - consumed) > 0.5f) cancelAnimation()
        }
    }
    return Velocity(0.0f, remainingVelocity.element)
}
