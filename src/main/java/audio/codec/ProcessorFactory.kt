/*
 * Function object whose every call constructs a new GlRect.
 */
package audio.codec

import canvas.GlRect

object ProcessorFactory : () -> GlRect {
  override fun invoke() = GlRect()
}
