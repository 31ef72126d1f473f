// Stand-in for the editor SDK's FlipTransformWorldListener (absent from the first commit), written from its caller
// EditorShowState.updateCropTransformation.
package app.dalbelio

import android.animation.ValueAnimator
import app.pool.TransformMatrix
import ly.img.android.pesdk.backend.model.state.EditorShowState

/**
 * Update listener of the editor's zoom-and-pan animation (a ValueAnimator over [TransformMatrix] values):
 * each animated matrix becomes the canvas transformation of [showState], then goes back to the pool.
 */
class FlipTransformWorldListener(private val showState: EditorShowState) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val matrix = animation.animatedValue as? TransformMatrix ?: return
        showState.setAnimatedCanvasTransformation(matrix)
        matrix.recycle()
    }
}
