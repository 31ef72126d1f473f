/*
 * Base for layers that draw into the preview. It keeps the setupBlocks list of GL values that are
 * built later, and it merges render requests. render marks the preview dirty and queues postIdle
 * to run when the thread is idle. Calls that arrive while a render is pending only set a flag, and
 * postIdle then starts exactly one more render.
 */
package ly.img.android.pesdk.backend.layer.base

import android.content.res.Resources
import androidx.annotation.CallSuper
import ly.img.android.pesdk.utils.AppContext
import kotlin.reflect.KProperty
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TouchTracker

abstract class RenderableLayer(stateHandler: StateHandler) : LayerBase(stateHandler) {

  var imageToScreenUITransformation = showState.canvasTransformation
  /**
   * True when showState holds no observer, and read only on first access.
   */
  val isHeadlessRenderer by lazy { showState.observerRef.get() == null }

  /**
   * This list contains all setup blocks for GlContent-Objects or GlFrameBuffers,
   * so they get recreated when the GlContext is lost.
   */
  val setupBlocks = mutableListOf<SetupDelegate<*>>()

  val resources: Resources get() = AppContext.getAppResource()
  abstract fun glSetup(): Boolean

  inner class SetupDelegate<T>(val initializer: () -> T) {
    /**
     * Holds the marker until GlLayer.glDrawLayer stores the result of initializer.
     */
    var value: Any? = Uninitialized

    init {
      // Adds itself in the constructor, so delegates join the list in declaration order.
      setupBlocks.add(this)
    }

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value as T

    @Suppress("UNCHECKED_CAST")
    override fun toString(): String = (value as T).toString()
  }

  // Marker for setup values that are not initialized yet
  private object Uninitialized

  override fun onMotionEvent(event: TouchTracker) {}
  override fun isSelectable() = true

  override fun doRespondOnClick(event: TouchTracker) = false

  @Volatile
  private var hasBusyRedrawRequest = false
  private val renderLock = Any()

  /**
   * Does an async non-blocking render request.
   */
  open fun render() {
    // The lock makes the test and the set of renderIdle one step. For example, three calls during
    // a pending render set the flag once and cause only one extra render.
    val startRender = synchronized(renderLock) {
      if (renderIdle) {
        renderIdle = false
        true
      } else {
        hasBusyRedrawRequest = true
        false
      }
    }
    if (startRender) {
      if (willDrawUi) {
        postInvalidateUi()
      }
      showState.dispatchEvent("EditorShowState.PREVIEW_DIRTY", false)

      ThreadUtils.runOnIdle(postIdle)
    }
  }


  @Volatile
  private var renderIdle = true
  private val postIdle = object : ThreadUtils.ProgressTask() {
    override fun run() {
      val redraw = synchronized(renderLock) {
        renderIdle = true
        // Reads the flag and clears it in one locked step, so a request is never lost or run
        // twice.
        hasBusyRedrawRequest.also { hasBusyRedrawRequest = false }
      }
      if (redraw) {
        render()
      }
    }
  }

  /**
   * This gets called after World transformation changed
   */
  @CallSuper
  open fun onWorldTransformationChanged(showState: EditorShowState) {
    val canvasTransformation = showState.canvasTransformation
    // Copies the values into the held instance before the obtained transformation is recycled.
    imageToScreenUITransformation.set(canvasTransformation)
    canvasTransformation.recycle()
  }
}
