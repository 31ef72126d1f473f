package ly.img.android.opengl.programs

import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.textures.GlTexture

/**
 * Draws a texture onto a shape (GlRect) unchanged.
 */
class GlProgramShapeDraw : GlProgram(DEFAULT_VERTEX_SHADER, DEFAULT_SHADER) {

    /** Draws [texture] with the next draw of the shape; the program must be in use. */
    fun setImage(texture: GlTexture) {
        texture.bindTexture(getUniformLocation("u_image"), GLES20.GL_TEXTURE0)
    }
}
