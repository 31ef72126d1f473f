/*
 * Singleton factory that builds a new GlProgramShapeDraw on each call.
 */
package ly.img.android.pesdk.ui.panels

import ly.img.android.opengl.programs.GlProgramShapeDraw

object GlProgramShapeDrawSupplier : Function0<GlProgramShapeDraw> {
    override fun invoke(): GlProgramShapeDraw = GlProgramShapeDraw()
}
