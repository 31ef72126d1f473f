package ly.img.android.opengl.programs

import android.graphics.Color
import android.graphics.RectF
import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlTexture

/**
 * Draws an image with a round crop mask: inside a circle ([setUniformSize] radius around
 * [setUniformStartPosition], with a soft edge [setUniformGradientSize] wide) the image shows, outside
 * it (within the image) the mask colour of [setMaskMode] (0: transparent). Sizes and positions are
 * in the target's pixels: [setRegion] and [setUniformTexSize] give the mapping that [scaleSize] and
 * [scalePosition] apply to image pixels. Draws over the whole target with [draw].
 */
class GlProgramCropMask : GlProgram(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER) {

    private val shape = GlRect()
    private val region = RectF()
    private val imageRect = RectF()
    private var textureWidth = 1f
    private var textureHeight = 1f

    /**
     * The drawn [region] of the image and the [image] rect itself (both in image pixels), drawn into
     * a target of [width] x [height] pixels.
     */
    fun setRegion(region: RectF, image: RectF, width: Int, height: Int) {
        this.region.set(region)
        imageRect.set(image)
        setUniformTexSize(width.toFloat(), height.toFloat())
    }

    /** The size of the target in pixels, which [scaleSize] and [scalePosition] map to. */
    fun setUniformTexSize(width: Float, height: Float) {
        textureWidth = width
        textureHeight = height
        val position = scalePosition(imageRect.left, imageRect.bottom)
        val end = scalePosition(imageRect.right, imageRect.top)
        GLES20.glUniform4f(getUniformLocation("u_imageRect"), position[0], position[1], end[0], end[1])
    }

    /** The colour (ARGB) drawn outside the mask. */
    fun setMaskMode(maskColor: Int) {
        val alpha = Color.alpha(maskColor) / 255f
        GLES20.glUniform4f(
            getUniformLocation("u_maskColor"),
            Color.red(maskColor) / 255f * alpha, Color.green(maskColor) / 255f * alpha,
            Color.blue(maskColor) / 255f * alpha, alpha
        )
    }

    /** A length of [size] image pixels in target pixels. */
    fun scaleSize(size: Float): Float =
        if (region.width() > 0f) size * textureWidth / region.width() else size

    /** The image point [x], [y] in target pixels (x from the left, y from the bottom, as GL counts). */
    fun scalePosition(x: Float, y: Float): FloatArray {
        val scaleX = if (region.width() > 0f) textureWidth / region.width() else 1f
        val scaleY = if (region.height() > 0f) textureHeight / region.height() else 1f
        return floatArrayOf((x - region.left) * scaleX, (region.bottom - y) * scaleY)
    }

    /** Radius of the mask circle in target pixels. */
    fun setUniformSize(size: Float) {
        GLES20.glUniform1f(getUniformLocation("u_size"), size)
    }

    /** Width of the mask's soft edge in target pixels. */
    fun setUniformGradientSize(size: Float) {
        GLES20.glUniform1f(getUniformLocation("u_gradientSize"), size)
    }

    /** Centre of the mask circle in target pixels, as [scalePosition] gives it. */
    fun setUniformStartPosition(position: FloatArray) {
        GLES20.glUniform2f(getUniformLocation("u_startPosition"), position[0], position[1])
    }

    fun setUniformImage(texture: GlTexture) {
        texture.bindTexture(getUniformLocation("u_image"), GLES20.GL_TEXTURE0)
    }

    /** Draws over the whole target with the uniforms set; the program must be in use. */
    fun draw() {
        shape.enable(this)
        shape.draw()
        shape.disable()
    }

    private companion object {
        const val FRAGMENT_SHADER = """
precision mediump float;
uniform sampler2D u_image;
uniform vec2 u_startPosition;
uniform float u_size;
uniform float u_gradientSize;
uniform vec4 u_maskColor;
uniform vec4 u_imageRect;
varying vec2 v_texCoord;
void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    vec2 p = gl_FragCoord.xy;
    bool insideImage = p.x >= u_imageRect.x && p.x <= u_imageRect.z && p.y >= u_imageRect.y && p.y <= u_imageRect.w;
    float outside = smoothstep(u_size, u_size + max(u_gradientSize, 0.0001), distance(p, u_startPosition));
    gl_FragColor = insideImage ? mix(color, u_maskColor, outside) : color;
}
"""
    }
}
