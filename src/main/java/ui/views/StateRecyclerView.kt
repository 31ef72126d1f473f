/*
 * A RecyclerView that gets its StateHandler from the context, or makes a new one in edit mode, and
 * ties itself to that handler while attached to a window.
 */
package ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import state.StateHandlerOwner

open class StateRecyclerView : RecyclerView, StateHandlerOwner {

  var uiDensity: Float = resources.displayMetrics.density
  override val stateHandler: StateHandler = if (isInEditMode) StateHandler(context) else StateHandler.e(
      context)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
      : super(context, attrs, defStyle)

  final override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    val stateHandler = stateHandler
    // Subclasses are told before k is called with this view, and on detach the order is reversed.
    onStateHandlerAttached(stateHandler)
    stateHandler.k(this)
  }

  open fun onStateHandlerAttached(handler: StateHandler) {
    // nothing
  }

  open fun onStateHandlerDetached(handler: StateHandler) {
    // nothing
  }

  /**
   * Unlike onAttachedToWindow this method is open, so an override that skips super also skips the
   * p call and onStateHandlerDetached.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()

    val stateHandler = stateHandler
    stateHandler.p(this)
    onStateHandlerDetached(stateHandler)
  }
}
