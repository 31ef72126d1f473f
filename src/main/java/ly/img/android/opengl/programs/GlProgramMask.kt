package ly.img.android.opengl.programs

import ly.img.android.opengl.canvas.GlProgram

/**
 * Cuts an image out with a mask: each pixel of u_image keeps as much of itself as the mask u_mask
 * is opaque there (colours are premultiplied, so all four channels are scaled). The quad is the
 * mask's rectangle; the image covers the whole target, so it is read at the pixel being drawn. Mask
 * bitmaps hold their first row at the top, so the mask is read flipped vertically.
 */
class GlProgramMask : GlProgram(VERTEX_SHADER, FRAGMENT_SHADER) {

    /** Location of the mask's sampler. */
    val maskTextureLocation: Int
        get() = getUniformLocation("u_mask")

    /** Location of the image's sampler. */
    val imageLocation: Int
        get() = getUniformLocation("u_image")

    private companion object {
        const val VERTEX_SHADER = """
attribute vec4 a_position;
attribute vec2 a_texCoord;
varying vec2 v_maskCoord;
varying vec2 v_imageCoord;
void main() {
    gl_Position = a_position;
    v_maskCoord = vec2(a_texCoord.x, 1.0 - a_texCoord.y);
    v_imageCoord = (a_position.xy / a_position.w + 1.0) * 0.5;
}
"""

        const val FRAGMENT_SHADER = """
precision mediump float;
uniform sampler2D u_mask;
uniform sampler2D u_image;
varying vec2 v_maskCoord;
varying vec2 v_imageCoord;
void main() {
    gl_FragColor = texture2D(u_image, v_imageCoord) * texture2D(u_mask, v_maskCoord).a;
}
"""
    }
}
