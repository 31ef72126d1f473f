package ly.img.android.opengl.textures

import android.opengl.GLES20
import app.devicestate.GlContextObject

/**
 * A texture of the GL context. The texture object is made on first use ([obtainHandle]) and let go
 * with the context ([onRelease]); its filter and wrap mode ([setBehave]) are kept over a context loss.
 */
abstract class GlTexture : GlContextObject() {

    /** The GL name of the texture object, 0 while none is made. */
    var textureHandle = 0
        protected set

    /** Width of the texture in pixels. */
    abstract val width: Int

    /** Height of the texture in pixels. */
    abstract val height: Int

    /** True for textures of an external image stream (video frames, GL_TEXTURE_EXTERNAL_OES). */
    open val isExternalTexture: Boolean
        get() = false

    /** The target the texture is bound to. */
    protected open val textureTarget: Int
        get() = GLES20.GL_TEXTURE_2D

    private var minFilter = GLES20.GL_LINEAR
    private var magFilter = GLES20.GL_LINEAR
    private var wrapMode = GLES20.GL_CLAMP_TO_EDGE

    /** Sets how the texture is sampled: [filter] for scaling (GL_LINEAR/GL_NEAREST), [wrap] at its edges. */
    @JvmOverloads
    fun setBehave(filter: Int, wrap: Int = GLES20.GL_CLAMP_TO_EDGE) {
        minFilter = filter
        magFilter = filter
        wrapMode = wrap
        if (textureHandle != 0) {
            GLES20.glBindTexture(textureTarget, textureHandle)
            applyBehave()
        }
    }

    private fun applyBehave() {
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, minFilter)
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, magFilter)
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, wrapMode)
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, wrapMode)
    }

    /** The texture object, made (and bound) when there is none yet. */
    protected fun obtainHandle(): Int {
        if (textureHandle == 0) {
            val handles = IntArray(1)
            GLES20.glGenTextures(1, handles, 0)
            textureHandle = handles[0]
            GLES20.glBindTexture(textureTarget, textureHandle)
            applyBehave()
        }
        return textureHandle
    }

    /**
     * Binds the texture to texture unit [slot] (GL_TEXTURE0, GL_TEXTURE1 ...) and points the sampler
     * uniform at [location] of the program in use at it.
     */
    open fun bindTexture(location: Int, slot: Int) {
        GLES20.glActiveTexture(slot)
        GLES20.glBindTexture(textureTarget, obtainHandle())
        GLES20.glUniform1i(location, slot - GLES20.GL_TEXTURE0)
    }

    override fun onRelease() {
        if (textureHandle != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(textureHandle), 0)
            textureHandle = 0
        }
    }

    companion object {
        private var maxTextureSize = 0

        /** The largest texture side the GL context allows (read once, on a GL thread). */
        @JvmStatic
        fun maxSize(): Int {
            if (maxTextureSize <= 0) {
                val values = IntArray(1)
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, values, 0)
                maxTextureSize = values[0]
            }
            return maxTextureSize
        }
    }
}
