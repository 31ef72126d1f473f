/*
 * Wraps an animation listener so a single constructor callback runs whenever the animation ends,
 * cancelled or not. A flag records cancellation between start and end, and the other hooks are
 * fixed no-op actions.
 */
package ly.img.android.pesdk.utils

import android.animation.Animator

internal class AnimationCallbacks(private val ifDoneOrCanceled: () -> Unit) : Animator.AnimatorListener {
    private val atStart: () -> Unit = NoOpAction
    private val ifCanceled: () -> Unit = NoOpCancelAction
    private val whenRepeat: () -> Unit = NoOpRepeatAction
    private val ifDone: () -> Unit = NoOpDoneAction
    private var cancelled: Boolean = false
    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
        ifCanceled()
    }
    override fun onAnimationEnd(animation: Animator) {
        // The flag is reset at every start, so a cancel only suppresses the done hook for the run
        // it happened in.
        if (!cancelled) {
            ifDone()
        }
        ifDoneOrCanceled()
    }
    override fun onAnimationRepeat(animation: Animator) {
        whenRepeat()
    }
    override fun onAnimationStart(animation: Animator) {
        cancelled = false
        atStart()
    }
}
