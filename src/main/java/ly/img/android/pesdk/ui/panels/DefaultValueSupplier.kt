/*
 * Function object that builds and returns a new GlRect of Type.A, with the flag true, on every
 * invoke call.
 */
package ly.img.android.pesdk.ui.panels

import glcanvas.GlRect

object DefaultValueSupplier : Function0<Any> {
    override fun invoke() = GlRect(GlRect.Type.A, true)
}
