package ly.img.android.opengl.textures

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils

/**
 * A texture holding the pixels of a bitmap. [setBitmap] uploads at once on a GL thread; the bitmap
 * is kept so the texture can be uploaded again after a context loss.
 */
open class GlImageTexture : GlTexture() {

    private var currentBitmap: Bitmap? = null

    /** The picture last set, null while none is. */
    val bitmap: Bitmap?
        get() = currentBitmap
    private var uploaded = false
    private var bitmapWidth = 0
    private var bitmapHeight = 0

    override val width: Int
        get() = bitmapWidth

    override val height: Int
        get() = bitmapHeight

    /** Uploads the pixels of [bitmap] into the texture. */
    fun setBitmap(bitmap: Bitmap) {
        currentBitmap = bitmap
        bitmapWidth = bitmap.width
        bitmapHeight = bitmap.height
        upload()
    }

    private fun upload() {
        val source = currentBitmap ?: return
        if (source.isRecycled) return
        GLES20.glBindTexture(textureTarget, obtainHandle())
        GLUtils.texImage2D(textureTarget, 0, source, 0)
        uploaded = true
    }

    override fun bindTexture(location: Int, slot: Int) {
        if (!uploaded) upload()
        super.bindTexture(location, slot)
    }

    override fun onRelease() {
        super.onRelease()
        uploaded = false
    }

    companion object {
        /** A texture that is scaled with linear filtering. */
        @JvmStatic
        fun LINEAR(): GlImageTexture = GlImageTexture().apply { setBehave(GLES20.GL_LINEAR) }
    }
}
