package ui.snapping

import m0.r_2
import p0.T_2

/**
 * Performs the animation of a fling.
 */
interface FlingAnimator<T, V: r_2> {
    /**
     * Perform fling animation
     *
     * @param initialOffset The initial offset of the animation
     * @param initialVelocity The initial velocity of the animation
     * @return The result of the fling animation
     */
    suspend fun animate(
        scope: T_2.a,
        initialOffset: Float?,
        initialVelocity: Float?,
        animationSpec: SnapAnimation.Vector
    ): FlingResult<T, V>
}
