package ly.img.android.opengl.textures

import android.graphics.Bitmap
import android.graphics.Color
import android.opengl.GLES20
import gl.PixelBuffer
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.max

/**
 * A texture that can be drawn into: between [startRecord] and [stopRecord] every draw goes into
 * this texture instead of the screen. Its storage is (re)made on the next record after a size change.
 */
class GlFrameBufferTexture @JvmOverloads constructor(width: Int = 1, height: Int = 1) : GlTexture() {

    private var requestedWidth = max(width, 1)
    private var requestedHeight = max(height, 1)
    private var allocatedWidth = 0
    private var allocatedHeight = 0
    private var frameBufferHandle = 0
    private val previousFrameBuffer = IntArray(1)
    private val previousViewport = IntArray(4)
    private var recordDepth = 0
    private var copyShape: GlRect? = null
    private var copyProgram: GlProgramShapeDraw? = null

    override val width: Int
        get() = requestedWidth

    override val height: Int
        get() = requestedHeight

    /** Sets the size of the texture in pixels (at least 1 x 1). */
    fun changeSize(width: Int, height: Int) {
        requestedWidth = max(width, 1)
        requestedHeight = max(height, 1)
    }

    /** Gives this texture the size of [texture]. */
    fun resizeTo(texture: GlTexture) {
        changeSize(texture.width, texture.height)
    }

    private fun prepare() {
        val handle = obtainHandle()
        if (allocatedWidth != requestedWidth || allocatedHeight != requestedHeight) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle)
            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, requestedWidth, requestedHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
            )
            allocatedWidth = requestedWidth
            allocatedHeight = requestedHeight
        }
        if (frameBufferHandle == 0) {
            val handles = IntArray(1)
            GLES20.glGenFramebuffers(1, handles, 0)
            frameBufferHandle = handles[0]
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferHandle)
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, handle, 0
        )
    }

    /**
     * Sends the following draws into this texture, over its whole size. With [clear] the texture is
     * first filled with [clearColor] (ARGB; 0 is transparent). Records may nest: the draws go back
     * where they went before the outermost one.
     */
    fun startRecord(clearColor: Int, clear: Boolean) {
        if (recordDepth++ == 0) {
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFrameBuffer, 0)
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, previousViewport, 0)
        }
        prepare()
        GLES20.glViewport(0, 0, requestedWidth, requestedHeight)
        if (clear) {
            GLES20.glClearColor(
                Color.red(clearColor) / 255f, Color.green(clearColor) / 255f,
                Color.blue(clearColor) / 255f, Color.alpha(clearColor) / 255f
            )
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        }
    }

    /** Sends the draws back to where they went before [startRecord]. */
    fun stopRecord() {
        if (recordDepth == 0 || --recordDepth > 0) return
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFrameBuffer[0])
        GLES20.glViewport(previousViewport[0], previousViewport[1], previousViewport[2], previousViewport[3])
    }

    /** Reads the [width] x [height] pixels at [x], [y] (from the bottom) into [buffer] (RGBA bytes). */
    fun readPixels(buffer: PixelBuffer, x: Int, y: Int, width: Int, height: Int) {
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFrameBuffer, 0)
        prepare()
        buffer.pixelBuffer.position(0)
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer.pixelBuffer)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFrameBuffer[0])
    }

    /** The pixels of this texture as a bitmap (first row on top). */
    fun readBitmap(): Bitmap {
        val pixelWidth = requestedWidth
        val pixelHeight = requestedHeight
        val bytes = ByteBuffer.allocateDirect(pixelWidth * pixelHeight * 4).order(ByteOrder.nativeOrder())
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFrameBuffer, 0)
        prepare()
        GLES20.glReadPixels(0, 0, pixelWidth, pixelHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bytes)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFrameBuffer[0])
        val bitmap = Bitmap.createBitmap(pixelWidth, pixelHeight, Bitmap.Config.ARGB_8888)
        bytes.position(0)
        bitmap.copyPixelsFromBuffer(bytes)
        // GL rows start at the bottom, bitmap rows at the top.
        val flip = android.graphics.Matrix().apply { preScale(1f, -1f) }
        return Bitmap.createBitmap(bitmap, 0, 0, pixelWidth, pixelHeight, flip, false).also {
            if (it !== bitmap) bitmap.recycle()
        }
    }

    /** Takes the size of [texture] and draws it into this texture. */
    fun copyFrom(texture: GlTexture) {
        resizeTo(texture)
        val shape = copyShape ?: GlRect().also { copyShape = it }
        val program = copyProgram ?: GlProgramShapeDraw().also { copyProgram = it }
        startRecord(0, true)
        try {
            shape.enable(program)
            program.setImage(texture)
            shape.draw()
            shape.disable()
        } finally {
            stopRecord()
        }
    }

    /**
     * Draws the part [region] of [texture] (in the pixels of a [sourceWidth] x [sourceHeight]
     * source) over the whole of this texture.
     */
    fun drawTexture(texture: GlTexture, region: android.graphics.RectF, sourceWidth: Int, sourceHeight: Int) {
        if (region.width() <= 0f || region.height() <= 0f) return
        val shape = copyShape ?: GlRect().also { copyShape = it }
        val program = copyProgram ?: GlProgramShapeDraw().also { copyProgram = it }
        val source = android.graphics.RectF(0f, 0f, sourceWidth.toFloat(), sourceHeight.toFloat())
        val target = android.graphics.RectF(0f, 0f, width.toFloat(), height.toFloat())
        val transform = android.graphics.Matrix().apply { setRectToRect(region, target, android.graphics.Matrix.ScaleToFit.FILL) }
        shape.setShape(source, transform, width, height)
        startRecord(0, true)
        try {
            shape.enable(program)
            program.setImage(texture)
            shape.draw()
            shape.disable()
        } finally {
            stopRecord()
            // The shared shape covers the whole texture again for copyFrom.
            shape.setShape(target, null, width, height)
        }
    }

    override fun onRelease() {
        if (frameBufferHandle != 0) {
            GLES20.glDeleteFramebuffers(1, intArrayOf(frameBufferHandle), 0)
            frameBufferHandle = 0
        }
        allocatedWidth = 0
        allocatedHeight = 0
        recordDepth = 0
        copyProgram?.releaseGlContext()
        copyProgram = null
        super.onRelease()
    }

    companion object {
        /** Draws [source] into [destination], which takes the size of [source]. */
        @JvmStatic
        fun copyTexture(destination: GlFrameBufferTexture, source: GlTexture) {
            destination.copyFrom(source)
        }
    }
}
