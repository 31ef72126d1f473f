package ly.img.android.opengl.programs

import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.canvas.GlRect

/**
 * Sharpens an image (unsharp mask): each pixel is pushed away from the average of its four
 * neighbours by u_sharpness. Uniforms: u_image, u_pixelDimension (one pixel in texture
 * coordinates), u_sharpness (0 keeps the image). Use: [bind], set the uniforms, [unbind] draws.
 */
class GlProgramSharpness : GlProgram(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER) {

    /** Cached uniform locations, -1 until looked up. */
    var imageLocation = -1
    var pixelDimensionLocation = -1
    var sharpnessLocation = -1

    private val shape = GlRect()

    /** Makes this the program in use, drawing over the whole viewport. */
    fun bind() {
        shape.enable(this)
    }

    /** Draws with the uniforms set since [bind] and stops using the shape. */
    fun unbind() {
        shape.draw()
        shape.disable()
    }

    private companion object {
        const val FRAGMENT_SHADER = """
precision mediump float;
uniform sampler2D u_image;
uniform vec2 u_pixelDimension;
uniform float u_sharpness;
varying vec2 v_texCoord;
void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    vec4 around = texture2D(u_image, v_texCoord + vec2(u_pixelDimension.x, 0.0))
        + texture2D(u_image, v_texCoord - vec2(u_pixelDimension.x, 0.0))
        + texture2D(u_image, v_texCoord + vec2(0.0, u_pixelDimension.y))
        + texture2D(u_image, v_texCoord - vec2(0.0, u_pixelDimension.y));
    vec3 sharpened = color.rgb + (color.rgb - around.rgb * 0.25) * u_sharpness * 4.0;
    gl_FragColor = vec4(clamp(sharpened, 0.0, 1.0), color.a);
}
"""
    }
}
