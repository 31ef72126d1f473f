/*
 * FlingAnimator for Float values that passes its stored animatable and the caller's inputs to
 * animateFling; a null initialOffset or initialVelocity throws NullPointerException through the !!
 * operator.
 */
package ui.snapping

import m0.n_2
import m0.y_2
import p0.T_2

/**
 * [FlingAnimator] for [Float] values.
 */
internal class FloatFlingAnimator(private val animatable: y_2<Float>) : FlingAnimator<Float, n_2> {

    override suspend fun animate(
        scope: T_2.a,
        initialOffset: Float?,
        initialVelocity: Float?,
        animationSpec: SnapAnimation.Vector
    ): FlingResult<Float, n_2> {
        return animateFling(
            scope,
            initialOffset!!,
            C5.b_2.a(0f, initialVelocity!!, 28),
            animatable,
            animationSpec
        )
    }
}
