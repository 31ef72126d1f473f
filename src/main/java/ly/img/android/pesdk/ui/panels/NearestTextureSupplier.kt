/*
 * Singleton texture factory: each call builds a new GlImageTexture set to nearest-neighbour
 * filtering and clamp-to-edge wrapping.
 */
package ly.img.android.pesdk.ui.panels

import android.opengl.GLES20
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture

object NearestTextureSupplier : Function0<GlTexture> {
    override fun invoke(): GlTexture = GlImageTexture().apply {
        setBehave(GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE)
    }
}
