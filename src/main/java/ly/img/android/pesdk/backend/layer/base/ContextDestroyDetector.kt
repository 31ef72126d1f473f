package ly.img.android.pesdk.backend.layer.base

import app.devicestate.GlContextObject

/**
 * Flags the layer for a new setup when the GL context is rebound or released.
 */
class ContextDestroyDetector(val layer: GlSetupLayer) : GlContextObject() {
  override fun onRebound() {
    super.onRebound()
    // Both flags are raised so the owning layer rebuilds its setup blocks and reruns its GL setup
    // on the next draw.
    layer.needsBlocksInit = true
    layer.needsSetup = true
  }

  /**
   * Unlike onRebound, no super call is made here.
   */
  override fun onRelease() {
    layer.needsBlocksInit = true
    layer.needsSetup = true
  }
}
