// Stand-in for the editor SDK's PanelAnimatorListener (ly.img.android.pesdk.utils), which the tree does not
// hold; written from the tool panels' show/exit animators that add it for the views they move.
package ly.img.android.pesdk.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Listener for a panel's show or exit animation over [views]: they are made visible when it starts
 * and drawn through a hardware layer while their alpha and translation change, which is dropped
 * again when the animation ends or is cancelled.
 */
class PanelAnimatorListener(private vararg val views: View?) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        for (view in views) {
            view ?: continue
            view.visibility = View.VISIBLE
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    }

    override fun onAnimationEnd(animation: Animator) = releaseLayers()

    override fun onAnimationCancel(animation: Animator) = releaseLayers()

    private fun releaseLayers() {
        for (view in views) {
            view?.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }
}
