package ly.img.android.opengl.programs

import android.graphics.ColorMatrix
import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlTexture

/**
 * Clarity: raises (positive values) or softens (negative values) the local contrast of an image by
 * adding the difference between each pixel and the blurred area around it, then applies a colour
 * matrix.
 */
class GlProgramClarity : GlProgram(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER) {

    private val shape = GlRect()
    private val matrixValues = FloatArray(16)
    private val offsetValues = FloatArray(4)

    /** Samples [texture] through texture unit [slot]; the program must be in use. */
    fun setUniformImage(texture: GlTexture, slot: Int) {
        texture.bindTexture(getUniformLocation("u_image"), slot)
    }

    /** Size of one pixel in texture coordinates. */
    fun setUniformPixelDimension(x: Float, y: Float) {
        GLES20.glUniform2f(getUniformLocation("u_pixelDimension"), x, y)
    }

    /** The clarity, -1 .. 1; 0 keeps the image. */
    fun setUniformClarity(clarity: Float) {
        GLES20.glUniform1f(getUniformLocation("u_clarity"), clarity)
    }

    /** The colour matrix applied after the clarity (offsets in 0 .. 255 as [ColorMatrix] has them). */
    fun setColorMatrix(colorMatrix: ColorMatrix) {
        val m = colorMatrix.array
        for (row in 0 until 4) {
            for (column in 0 until 4) {
                // GLSL matrices are column-major: element [column][row].
                matrixValues[column * 4 + row] = m[row * 5 + column]
            }
            offsetValues[row] = m[row * 5 + 4] / 255f
        }
        GLES20.glUniformMatrix4fv(getUniformLocation("u_colorMatrix"), 1, false, matrixValues, 0)
        GLES20.glUniform4fv(getUniformLocation("u_colorOffset"), 1, offsetValues, 0)
    }

    /** Draws over the whole viewport. */
    fun draw() {
        shape.enable(this)
        shape.draw()
        shape.disable()
    }

    private companion object {
        const val FRAGMENT_SHADER = """
precision mediump float;
uniform sampler2D u_image;
uniform vec2 u_pixelDimension;
uniform float u_clarity;
uniform mat4 u_colorMatrix;
uniform vec4 u_colorOffset;
varying vec2 v_texCoord;
void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    vec2 d = u_pixelDimension * 4.0;
    vec4 blur = texture2D(u_image, v_texCoord + vec2(-d.x, -d.y))
        + texture2D(u_image, v_texCoord + vec2(0.0, -d.y))
        + texture2D(u_image, v_texCoord + vec2(d.x, -d.y))
        + texture2D(u_image, v_texCoord + vec2(-d.x, 0.0))
        + color
        + texture2D(u_image, v_texCoord + vec2(d.x, 0.0))
        + texture2D(u_image, v_texCoord + vec2(-d.x, d.y))
        + texture2D(u_image, v_texCoord + vec2(0.0, d.y))
        + texture2D(u_image, v_texCoord + vec2(d.x, d.y));
    blur /= 9.0;
    vec3 detail = color.rgb - blur.rgb;
    vec4 result = vec4(clamp(color.rgb + detail * u_clarity * 2.0, 0.0, 1.0), color.a);
    gl_FragColor = clamp(u_colorMatrix * result + u_colorOffset, 0.0, 1.0);
}
"""
    }
}
