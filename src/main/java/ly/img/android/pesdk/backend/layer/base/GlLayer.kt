/*
 * Draws a GL layer in a fixed order: glDrawLayer first fills the setup blocks, then calls glSetup
 * until it succeeds, and only then calls onDrawLayer. A GlContextObject created on the first draw
 * sets both flags again when the GL context is rebound or released, so the next draw repeats the
 * whole setup. A draw reports true only when setup is done and nothing called flagAsIncomplete
 * during it.
 */
package ly.img.android.pesdk.backend.layer.base

import app.devicestate.GlContextObject
import render.Requested
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class GlLayer(stateHandler: StateHandler) : RenderableLayer(stateHandler) {

  var isIncomplete = false
    private set
    get() {
      return field
    }

  private var glContextDestroyDetectionDummy: GlContextObject? = null

  private var needBlocksInit = true
  var needSetup = true

  val isSetupDone: Boolean
    get() = !needSetup

  protected fun finalize() {
    glContextDestroyDetectionDummy = null
  }

  open fun onRebound() {}

  fun flagAsIncomplete() {
    isIncomplete = true
  }

  public override fun onDeactivated() {
    super.onDeactivated()

    // Requests a new frame so the preview shows the changed activation.
    render()
  }

  public override fun onActivated() {
    super.onActivated()

    render()
  }

  fun glDrawLayer(requested: Requested): Boolean {
    // Cleared on each draw, so flagAsIncomplete affects only the current frame.
    isIncomplete = false
    if (needBlocksInit) {
      needBlocksInit = false
      needSetup = true
      // Re-runs the setup blocks and the GL setup when the GL context gets lost
      glContextDestroyDetectionDummy = object : GlContextObject() {
        override fun onRebound() {
          super.onRebound()
          needBlocksInit = true
          needSetup = true
          this@GlLayer.onRebound()
        }

        override fun onRelease() {
          needBlocksInit = true
          needSetup = true
        }
      }

      for (setupBlock in setupBlocks) {
        setupBlock.value = setupBlock.initializer()
      }
    }
    if (needSetup) {
      // This local shadows the field and holds glSetup's success: true clears the field and calls
      // afterGlSetupDone, false keeps setup pending for the next draw.
      val needSetup = glSetup()
      this.needSetup = !needSetup

      if (needSetup) afterGlSetupDone()
    }
    if (!needSetup) {
      if (shouldDrawLayer()) onDrawLayer(requested)
      return !isIncomplete
    } else {
      return false
    }
  }

  open fun afterGlSetupDone() {}

  abstract fun onDrawLayer(requested: Requested)
  open fun shouldDrawLayer() = true
}
