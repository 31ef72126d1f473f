package app.evridex.shaders

import android.graphics.ColorMatrix
import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.textures.GlTexture

/**
 * Draws a sticker texture through a colour matrix, optionally cut out by a mask. Outside the crop range ([setOutsideRangeRect], in
 * fractions of the drawn region) the sticker is shown striped with the outside line colour, so the
 * part that the crop cuts off stays visible but marked.
 */
class StickerProgram : GlProgram(VERTEX_SHADER, FRAGMENT_SHADER) {

  private val matrixValues = FloatArray(16)
  private val offsetValues = FloatArray(4)

  /** With [useAlpha] the texture's alpha is kept; without, the sticker is drawn opaque. */
  fun setUseAlpha(useAlpha: Boolean) {
    useProgram()
    GLES20.glUniform1f(getUniformLocation("u_useAlpha"), if (useAlpha) 1f else 0f)
  }

  /** Samples [texture] from texture unit 0; makes the program use an external sampler for video frames. */
  fun setImage(texture: GlTexture) {
    setExternalTexture(texture.isExternalTexture)
    useProgram()
    texture.bindTexture(getUniformLocation("u_image"), GLES20.GL_TEXTURE0)
  }

  /**
   * With [apply] the sticker is cut out by [mask]'s alpha (a background-removal mask, texture unit 1);
   * without, the mask is not used.
   */
  fun setMask(mask: GlTexture, apply: Boolean) {
    useProgram()
    mask.bindTexture(getUniformLocation("u_maskTexture"), GLES20.GL_TEXTURE1)
    GLES20.glUniform1f(getUniformLocation("u_applyMask"), if (apply) 1f else 0f)
  }

  /** The colour matrix the sticker's colours pass through; null draws them unchanged. */
  fun setColorMatrix(colorMatrix: ColorMatrix?) {
    val values = (colorMatrix ?: ColorMatrix()).array
    // ColorMatrix rows are r, g, b, a with 4 factors and an offset (0..255) each; GLSL takes columns.
    for (row in 0 until 4) {
      for (column in 0 until 4) {
        matrixValues[column * 4 + row] = values[row * 5 + column]
      }
      offsetValues[row] = values[row * 5 + 4] / 255f
    }
    useProgram()
    GLES20.glUniformMatrix4fv(getUniformLocation("u_colorMatrix"), 1, false, matrixValues, 0)
    GLES20.glUniform4fv(getUniformLocation("u_colorOffset"), 1, offsetValues, 0)
  }

  /** Colour (r, g, b, a from 0 to 1) of the stripes outside the crop range. */
  fun setOutsideLineColor(color: FloatArray) {
    useProgram()
    GLES20.glUniform4fv(getUniformLocation("u_outsideLineColor"), 1, color, 0)
  }

  /** Width over height of the drawn region, so the stripes run at 45 degrees on screen. */
  fun setOutsideLineAspect(aspect: Float) {
    useProgram()
    GLES20.glUniform1f(getUniformLocation("u_outsideLineAspect"), aspect)
  }

  /** The crop range: its centre and size as fractions of the drawn region's width and height. */
  fun setOutsideRangeRect(centerX: Float, centerY: Float, width: Float, height: Float) {
    useProgram()
    GLES20.glUniform4f(getUniformLocation("u_outsideRange"), centerX, centerY, width, height)
  }

  private companion object {
    const val VERTEX_SHADER = """
attribute vec4 a_position;
attribute vec2 a_texCoord;
varying vec2 v_texCoord;
varying vec2 v_region;
void main() {
    gl_Position = a_position;
    v_texCoord = a_texCoord;
    v_region = vec2((a_position.x + 1.0) * 0.5, (1.0 - a_position.y) * 0.5);
}
"""

    const val FRAGMENT_SHADER = """
precision mediump float;
uniform sampler2D u_image;
uniform sampler2D u_maskTexture;
uniform float u_applyMask;
uniform mat4 u_colorMatrix;
uniform vec4 u_colorOffset;
uniform float u_useAlpha;
uniform vec4 u_outsideLineColor;
uniform float u_outsideLineAspect;
uniform vec4 u_outsideRange;
varying vec2 v_texCoord;
varying vec2 v_region;
void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    if (u_applyMask > 0.5) {
        color *= texture2D(u_maskTexture, v_texCoord).a;
    }
    if (color.a > 0.0) {
        color.rgb /= color.a;
    }
    color = clamp(u_colorMatrix * color + u_colorOffset, 0.0, 1.0);
    if (u_useAlpha < 0.5) {
        color.a = 1.0;
    }
    vec2 distance = abs(v_region - u_outsideRange.xy) * 2.0;
    if (distance.x > u_outsideRange.z || distance.y > u_outsideRange.w) {
        float stripe = step(0.5, fract((v_region.x * u_outsideLineAspect + v_region.y) * 40.0));
        color.rgb = mix(color.rgb, u_outsideLineColor.rgb, stripe * u_outsideLineColor.a * 0.5);
        color.a *= 0.5;
    }
    gl_FragColor = vec4(color.rgb * color.a, color.a);
}
"""
  }
}
