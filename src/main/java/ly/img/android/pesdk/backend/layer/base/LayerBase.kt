package ly.img.android.pesdk.backend.layer.base

import android.graphics.Canvas
import androidx.annotation.Keep
import binding.StateHandlerBinding
import ly.img.android.pesdk.utils.AppContext
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ui.stage.UiDrawable

/**
 * This is the base class for all layers in PhotoEditor.
 *
 * It contains convenient methods to manage events and the [StateHandler].
 */
abstract class LayerBase
@Keep
constructor(override var stateHandler: StateHandler) : UiDrawable, LayerEvents, StateHandlerBinding {

  override var willDrawUi = false

  val showState: EditorShowState by lazy { stateHandler.getState(EditorShowState::class.java) }
  protected var uiDensity = AppContext.getAppResource().displayMetrics.density

  /**
   * Binds this object to the given [StateHandler].
   */
  override fun bindStateHandler(handler: StateHandler) {
    super<StateHandlerBinding>.bindStateHandler(handler)
  }

  protected var isEnabled = false
  override fun onActivated() {
    isEnabled = true
  }

  override fun onDeactivated() {
    isEnabled = false
  }

  protected var isAttached = false
  override fun onAttached(): Boolean {
    // Attaching twice is a no-op that returns false, so the hook runs and the listener is
    // registered only once per attach.
    return if (!isAttached) {
      isAttached = true
      onAttachedToUI(stateHandler)
      // The hook runs before the listener is added, so state events never reach a layer whose UI
      // setup has not run.
      stateHandler.addStateChangeListener(this)
      true
    } else {
      false
    }
  }

  @Keep open fun onAttachedToUI(stateHandler: StateHandler) {}

  override fun onDetached(): Boolean {
    // Detach mirrors attach in reverse order: the listener is removed before the teardown hook,
    // and a second call returns false.
    return if (isAttached) {
      isAttached = false
      stateHandler.removeStateChangeListener(this)
      onDetachedFromUI(stateHandler)
      true
    } else {
      false
    }
  }

  @Keep open fun onDetachedFromUI(stateHandler: StateHandler) {}

  /**
   * Flags the UI overlay as invalid, so it gets redrawn.
   */
  fun postInvalidateUi() {
    // Only sets a flag on the shared show state; the redraw itself happens elsewhere.
    showState.dispatchEvent("EditorShowState.UI_OVERLAY_INVALID", false)
  }

  override fun onDrawUI(canvas: Canvas) {}

  /**
   * Told the key of every event of the states; a layer that draws UI redraws it when the canvas
   * transformation changes. Layers with their own events override this.
   */
  override fun onStateChangeEvent(event: String) {
    if (willDrawUi && event == "EditorShowState.TRANSFORMATION") postInvalidateUi()
  }

  override fun onSizeChanged(w: Int, h: Int) {}
}
