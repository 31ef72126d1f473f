/*
 * Wraps a Kotlin lambda as a ValueAnimator update listener and passes it the animator on every
 * frame.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.ValueAnimator

class AnimatorUpdateAdapter(private val function: (ValueAnimator) -> Unit)
    : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        function.invoke(animation)
    }
}
