/*
 * Function object whose every invoke call creates and returns a new GlProgramShapeDraw.
 */
package ly.img.android.pesdk.ui.panels

import glprograms.GlProgramShapeDraw

object NewInstanceSupplier : Function0<Any> {
    override fun invoke() = GlProgramShapeDraw()
}
