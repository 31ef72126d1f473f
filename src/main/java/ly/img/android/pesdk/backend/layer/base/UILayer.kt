package ly.img.android.pesdk.backend.layer.base

import android.graphics.Rect
import androidx.annotation.CallSuper
import app.pool.TransformMatrix
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Base of the tool layers that only draw on the UI canvas above the preview (no GL content), such
 * as the focus and the crop UI: keeps the transformation from image to screen coordinates ([canvasTransformation])
 * and the image rect on screen up to date and redraws the UI when either changes.
 */
abstract class UILayer(stateHandler: StateHandler) : LayerBase(stateHandler) {

    /** Maps image coordinates to the screen (UI canvas) coordinates; updated by [onWorldTransformationChanged]. */
    @JvmField
    protected val canvasTransformation: TransformMatrix = TransformMatrix.permanent()

    /** The rect the image takes on screen, as last given by [setImageRect]. */
    @JvmField
    protected val imageRect = Rect()

    init {
        willDrawUi = true
    }

    /**
     * The world (canvas) transformation changed: takes the new image-to-screen transformation of
     * [state] (or of this layer's show state when null) and redraws the UI.
     */
    @CallSuper
    open fun onWorldTransformationChanged(state: EditorShowState?) {
        val transformation = (state ?: showState).canvasTransformation
        canvasTransformation.set(transformation)
        // Copied first, so recycling the pooled instance leaves this layer's copy intact.
        transformation.recycle()
        postInvalidateUi()
    }

    override fun setImageRect(rect: Rect) {
        imageRect.set(rect)
        postInvalidateUi()
    }

    /** Tool UI layers are shown by their tool panel; a tap never selects them. */
    override fun isSelectable(): Boolean = false
}
