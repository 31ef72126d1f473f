/*
 * Function object whose every call constructs a new GlProgramShapeDraw.
 */
package audio.codec

import program.GlProgramShapeDraw

object HandlerFactory : () -> GlProgramShapeDraw {
  override fun invoke() = GlProgramShapeDraw()
}
