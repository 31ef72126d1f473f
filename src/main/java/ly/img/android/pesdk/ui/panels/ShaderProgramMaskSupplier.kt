/*
 * Singleton factory that builds a new ShaderProgramMask on each call.
 */
package ly.img.android.pesdk.ui.panels

import shaders.ShaderProgramMask

object ShaderProgramMaskSupplier : Function0<ShaderProgramMask> {
    override fun invoke(): ShaderProgramMask = ShaderProgramMask()
}
