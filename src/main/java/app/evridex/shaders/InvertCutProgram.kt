package app.evridex.shaders

import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlProgram

/**
 * Fills its quad with one colour: an inverted design first covers its area with the layer colour and
 * the design's cut-out text is drawn over it. Of the colour, the first [colorChannels] components
 * (3: red, green, blue) are written; the others are drawn full (an opaque fill).
 */
class InvertCutProgram(private val colorChannels: Int) : GlProgram(FRAGMENT_SHADER) {

  private val color = FloatArray(4)

  /** The fill colour, components from 0 to 1. */
  fun setBackgroundColor(red: Float, green: Float, blue: Float, alpha: Float) {
    color[0] = red; color[1] = green; color[2] = blue; color[3] = alpha
    for (i in colorChannels.coerceIn(0, 4) until 4) color[i] = 1f
    useProgram()
    GLES20.glUniform4f(getUniformLocation("u_color"), color[0] * color[3], color[1] * color[3], color[2] * color[3], color[3])
  }

  private companion object {
    const val FRAGMENT_SHADER = """
precision mediump float;
uniform vec4 u_color;
varying vec2 v_texCoord;
void main() {
    gl_FragColor = u_color;
}
"""
  }
}
