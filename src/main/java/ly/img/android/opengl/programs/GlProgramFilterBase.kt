package ly.img.android.opengl.programs

import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.canvas.GlRect

/**
 * A filter program that draws over the whole viewport: [use] makes it the program in use, the
 * caller sets its uniforms, [release] draws and lets the shape go. The picture to filter is u_image.
 */
abstract class GlProgramFilterBase(fragmentShader: String) : GlProgram(DEFAULT_VERTEX_SHADER, fragmentShader) {

    private val shape = GlRect()

    /** Location of the picture to filter (u_image). */
    val uniformImageInput: Int
        get() = getUniformLocation("u_image")

    /** Strength of the filter, 0 (none) .. 1. */
    var u_intensity: Float = 1f
        set(value) {
            field = value
            GLES20.glUniform1f(getUniformLocation("u_intensity"), value)
        }

    /** Makes this the program in use, drawing over the whole viewport. */
    fun use() {
        shape.enable(this)
    }

    /** Draws with the uniforms set since [use]. */
    fun release() {
        shape.draw()
        shape.disable()
    }

    protected fun setFloat(name: String, value: Float) {
        GLES20.glUniform1f(getUniformLocation(name), value)
    }

    protected fun setColor(name: String, color: Int) {
        GLES20.glUniform4f(
            getUniformLocation(name),
            android.graphics.Color.red(color) / 255f, android.graphics.Color.green(color) / 255f,
            android.graphics.Color.blue(color) / 255f, android.graphics.Color.alpha(color) / 255f
        )
    }
}
