/*
 * Singleton factory that builds a new ShaderProgramBasic on each call.
 */
package ly.img.android.pesdk.ui.panels

import shaders.ShaderProgramBasic

object ShaderProgramBasicSupplier : Function0<ShaderProgramBasic> {
    override fun invoke(): ShaderProgramBasic = ShaderProgramBasic()
}
