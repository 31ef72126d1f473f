package ly.img.android.opengl.canvas

import android.graphics.Matrix
import android.graphics.RectF
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * A rectangle drawn with a [GlProgram]: the whole texture is spread over it. Until [setShape] is
 * called it covers the whole viewport. Drawing: [enable] with a program, set the program's
 * uniforms, [draw], [disable].
 */
class GlRect {

    private val positions = floatArrayOf(
        -1f, -1f,
        1f, -1f,
        -1f, 1f,
        1f, 1f,
    )
    private val positionBuffer: FloatBuffer = floatBuffer(positions.size)
    private val textureBuffer: FloatBuffer = floatBuffer(TEXTURE_COORDINATES.size).apply {
        put(TEXTURE_COORDINATES).position(0)
    }
    private val corners = FloatArray(8)
    private var positionLocation = -1
    private var textureLocation = -1

    init {
        positionBuffer.put(positions).position(0)
    }

    /**
     * Places the rectangle at [rect] (in the pixels of a [viewportWidth] x [viewportHeight] viewport,
     * y downwards), moved by [transform] when one is given. The texture's first row lands on the
     * rect's bottom edge, so a rect with top and bottom swapped shows the texture flipped.
     */
    fun setShape(rect: RectF, transform: Matrix?, viewportWidth: Int, viewportHeight: Int) {
        corners[0] = rect.left; corners[1] = rect.bottom
        corners[2] = rect.right; corners[3] = rect.bottom
        corners[4] = rect.left; corners[5] = rect.top
        corners[6] = rect.right; corners[7] = rect.top
        transform?.mapPoints(corners)
        for (i in 0 until 4) {
            positions[i * 2] = corners[i * 2] / viewportWidth * 2f - 1f
            positions[i * 2 + 1] = 1f - corners[i * 2 + 1] / viewportHeight * 2f
        }
        positionBuffer.position(0)
        positionBuffer.put(positions).position(0)
    }

    /** Makes [program] the program in use and feeds it this rectangle's corners. */
    fun enable(program: GlProgram) {
        program.useProgram()
        positionLocation = program.getAttributeLocation(GlProgram.ATTRIBUTE_POSITION)
        textureLocation = program.getAttributeLocation(GlProgram.ATTRIBUTE_TEXTURE_COORDINATE)
        if (positionLocation >= 0) {
            GLES20.glEnableVertexAttribArray(positionLocation)
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, positionBuffer)
        }
        if (textureLocation >= 0) {
            GLES20.glEnableVertexAttribArray(textureLocation)
            GLES20.glVertexAttribPointer(textureLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
        }
    }

    /** Draws the rectangle with the enabled program. */
    fun draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /** Stops feeding the corners to the program. */
    fun disable() {
        if (positionLocation >= 0) GLES20.glDisableVertexAttribArray(positionLocation)
        if (textureLocation >= 0) GLES20.glDisableVertexAttribArray(textureLocation)
        positionLocation = -1
        textureLocation = -1
    }

    companion object {
        /**
         * [setShape] in the form a caller compiled against its defaulted arguments calls it:
         * [unusedPlaceholder] stands in for a defaulted argument and bit n of [defaultsMask] marks
         * argument n as left to its default. The transformation (bit 1) has no value of its own here,
         * so the rect is placed without one.
         */
        @JvmStatic
        fun setShapeWithDefaults(shape: GlRect, rect: RectF, width: Int, height: Int, unusedPlaceholder: Float, defaultsMask: Int) {
            require(defaultsMask and 2 != 0) { "setShapeWithDefaults takes no transformation" }
            shape.setShape(rect, null, width, height)
        }

        private val TEXTURE_COORDINATES = floatArrayOf(
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f,
        )

        private fun floatBuffer(size: Int): FloatBuffer =
            ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
    }
}
