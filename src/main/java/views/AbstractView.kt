package views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import state.StateHandlerOwner

/**
 * A plain view of the editor: it belongs to the editor of its context and holds that editor's
 * [stateHandler]. While attached to a window it receives the events of the editor's states and
 * hears about it through [onAttachedToUI] and [onDetachedFromUI].
 */
abstract class AbstractView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes), StateHandlerOwner {

    /** In the layout editor no editor exists, so a handler of its own stands in. */
    final override val stateHandler: StateHandler =
        if (isInEditMode) StateHandler(context) else StateHandler.findInViewContext(context)

    /** Pixels per density-independent pixel of the screen. */
    var uiDensity: Float = resources.displayMetrics.density

    /** True while the view is in a window and laid out under a parent. */
    var isAttached = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
        stateHandler.k(this)
        onAttachedToUI(stateHandler)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stateHandler.p(this)
        onDetachedFromUI(stateHandler)
        isAttached = false
    }

    /** The view was attached to a window and now gets the events of [stateHandler]'s states. */
    open fun onAttachedToUI(stateHandler: StateHandler) {
        uiDensity = resources.displayMetrics.density
    }

    /** The view left its window; it no longer gets the events of [stateHandler]'s states. */
    open fun onDetachedFromUI(stateHandler: StateHandler) {
        isAttached = false
    }
}
