package ly.img.android.pesdk.backend.programs

import ly.img.android.opengl.canvas.GlProgram

/**
 * Draws a frame texture through a colour matrix (u_colorMatrix: the rows of an Android ColorMatrix
 * given as the columns of a mat4, and u_colorOffset, in 0..1), as the frame's opacity is applied.
 * Colours are premultiplied: the matrix works on the straight colour. The uniform locations are
 * looked up once by the caller and kept here.
 */
class GlProgramFrameOpacity : GlProgram(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER) {

    /** Location of u_image, -1 until looked up. */
    var uniformImageHandle = -1

    /** Location of u_colorMatrix, -1 until looked up. */
    var uniformColorMatrixHandle = -1

    /** Location of u_colorOffset, -1 until looked up. */
    var uniformColorOffsetHandle = -1

    /** The 4x4 colour matrix handed to u_colorMatrix: the ColorMatrix rows, one after another. */
    val matrixValues = FloatArray(16)

    /** Location of the uniform [name]. */
    fun getUniform(name: String): Int = getUniformLocation(name)

    /** Makes this the program in use, reading an external (video) texture when [externalTexture]. */
    fun useProgram(externalTexture: Boolean) {
        setExternalTexture(externalTexture)
        useProgram()
    }

    override fun onRelease() {
        super.onRelease()
        uniformImageHandle = -1
        uniformColorMatrixHandle = -1
        uniformColorOffsetHandle = -1
    }

    private companion object {
        const val FRAGMENT_SHADER = """
precision mediump float;
uniform sampler2D u_image;
uniform mat4 u_colorMatrix;
uniform vec4 u_colorOffset;
varying vec2 v_texCoord;
void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    vec4 straight = color.a > 0.0 ? vec4(color.rgb / color.a, color.a) : vec4(0.0);
    vec4 mapped = clamp(straight * u_colorMatrix + u_colorOffset, 0.0, 1.0);
    gl_FragColor = vec4(mapped.rgb * mapped.a, mapped.a);
}
"""
    }
}
