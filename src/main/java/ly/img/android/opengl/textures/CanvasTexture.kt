package ly.img.android.opengl.textures

import android.graphics.Bitmap
import android.graphics.Canvas
import android.opengl.GLES20
import android.opengl.GLUtils
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * A texture painted through an android [Canvas]. A worker thread sizes it ([setSize]), takes the
 * [canvas], paints and hands it back ([releaseCanvas]); the GL thread then uploads the painted
 * pixels with [updateTexture]. The bitmap is kept, so the pixels are uploaded again after a context loss.
 */
class CanvasTexture(width: Int, height: Int) : GlTexture() {

    private val lock = ReentrantLock()
    private var bitmap: Bitmap? = null
    private var drawing: Canvas? = null
    private var dirty = false
    private var uploaded = false

    /** Width of the painted picture in pixels. */
    @Volatile
    var textureWidth: Int = width
        private set

    /** Height of the painted picture in pixels. */
    @Volatile
    var textureHeight: Int = height
        private set

    override val width: Int
        get() = textureWidth

    override val height: Int
        get() = textureHeight

    /** Makes the picture [width] x [height] pixels; a new size drops what was painted. */
    fun setSize(width: Int, height: Int) = lock.withLock {
        if (width != textureWidth || height != textureHeight) {
            textureWidth = width
            textureHeight = height
            bitmap?.recycle()
            bitmap = null
        }
    }

    /**
     * A canvas over the picture, to paint on until [releaseCanvas]; null when the size is empty or the
     * bitmap can't be made (out of memory). The texture is locked against uploads meanwhile.
     */
    val canvas: Canvas?
        get() {
            if (textureWidth < 1 || textureHeight < 1) return null
            lock.lock()
            val picture = bitmap ?: try {
                Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888).also { bitmap = it }
            } catch (e: OutOfMemoryError) {
                lock.unlock()
                return null
            }
            return Canvas(picture).also { drawing = it }
        }

    /** Ends the painting begun with [canvas]: the picture is uploaded at the next [updateTexture]. */
    fun releaseCanvas() {
        if (drawing != null && lock.isHeldByCurrentThread) {
            drawing = null
            dirty = true
            lock.unlock()
        }
    }

    /**
     * Uploads newly painted pixels (GL thread). False while nothing was painted yet or the picture
     * was dropped, so the caller can't draw from this texture.
     */
    fun updateTexture(): Boolean = lock.withLock {
        val picture = bitmap
        if (picture == null || picture.isRecycled) {
            return false
        }
        if (dirty || !uploaded) {
            GLES20.glBindTexture(textureTarget, obtainHandle())
            GLUtils.texImage2D(textureTarget, 0, picture, 0)
            dirty = false
            uploaded = true
        }
        true
    }

    override fun onRelease() {
        super.onRelease()
        uploaded = false
    }
}
