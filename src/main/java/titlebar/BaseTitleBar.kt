package titlebar

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Base of the editor's title bars. While attached to the editor's window the bar is bound to the
 * editor's state handler: the first attach hands it to [attachStateHandler], and every attach
 * registers the bar for the state events of its class, which a detach undoes.
 */
abstract class BaseTitleBar(context: Context, attrs: AttributeSet?, defStyle: Int) :
    RelativeLayout(context, attrs, defStyle) {

    /** The state handler of the editor this bar is shown in. */
    val stateHandler: StateHandler by lazy { StateHandler.findInViewContext(context) }

    private var stateHandlerAttached = false

    /** Sets the bar up for [stateHandler]; runs once, on the first attach to the editor's window. */
    abstract fun attachStateHandler(stateHandler: StateHandler)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        if (!stateHandlerAttached) {
            stateHandlerAttached = true
            attachStateHandler(stateHandler)
        }
        stateHandler.k(this)
    }

    override fun onDetachedFromWindow() {
        if (stateHandlerAttached) stateHandler.p(this)
        super.onDetachedFromWindow()
    }
}
