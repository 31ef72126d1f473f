// Written from its caller in this tree (the brush tool panel's slider animation); the editor SDK's
// class is not part of it.
package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import ly.img.android.pesdk.ui.widgets.SeekSlider

/**
 * Listener for an animation that fades a tool panel's [seekSlider] in or out: the slider is shown
 * when the animation starts, and hidden when it ends faded out, so an invisible slider takes no
 * touches.
 */
class SeekSliderAnimatorListener(private val seekSlider: SeekSlider) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        seekSlider.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        if (seekSlider.alpha == 0f) seekSlider.visibility = View.INVISIBLE
    }
}
