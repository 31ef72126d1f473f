/*
 * Function object whose every call constructs a new GlRenderThread(0).
 */
package audio.codec

import canvas.GlRenderThread

object BufferFactory : () -> GlRenderThread {
  override fun invoke() = GlRenderThread(0)
}
