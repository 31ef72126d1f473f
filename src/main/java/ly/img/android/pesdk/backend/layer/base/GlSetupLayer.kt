/*
 * Base for layers whose glSetup builds a GlProgram with the default shader and a
 * GlProgramShapeDraw. A ContextDestroyDetector sets needsBlocksInit and needsSetup when the GL
 * context is rebound or released.
 */
package ly.img.android.pesdk.backend.layer.base

import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.programs.GlProgramShapeDraw
import render.RenderRequest
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class GlSetupLayer(stateHandler: StateHandler) : RenderableLayer(stateHandler) {

  var needsBlocksInit = false
  var needsSetup = false

  lateinit var program: GlProgram
  lateinit var glBuffer: GlProgramShapeDraw
  var contextDetector: ContextDestroyDetector? = null

  /**
   * Always returns true, and each call replaces both objects.
   */
  override fun glSetup(): Boolean {
    program = GlProgram(GlProgram.DEFAULT_SHADER)
    glBuffer = GlProgramShapeDraw()
    return true
  }

  abstract fun checkReady(): Boolean
  abstract fun drawContent(requestData: RenderRequest, textureFBO: GlFrameBufferTexture?)
}
