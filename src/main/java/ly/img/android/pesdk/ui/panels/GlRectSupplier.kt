/*
 * Singleton factory that builds a new GlRect with the CENTER flag on each call.
 */
package ly.img.android.pesdk.ui.panels

import geometry.GlRect
import geometry.GlRectFlag

object GlRectSupplier : Function0<GlRect> {
    override fun invoke(): GlRect = GlRect(GlRectFlag.CENTER, true)
}
