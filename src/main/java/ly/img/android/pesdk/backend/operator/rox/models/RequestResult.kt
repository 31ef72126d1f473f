/*
 * Holds one rendering result as either a GL texture or a bitmap, and converts lazily to the other
 * form when asked. getGlTexture wraps a stored bitmap in a texture that this object owns.
 * getBitmap reads a texture's pixels through a framebuffer and caches the bitmap. clearState
 * resets everything for reuse, and recycle hands the instance back to the shared companion pool.
 */
package ly.img.android.pesdk.backend.operator.rox.models

import android.graphics.Bitmap
import app.pool.ObjectPool
import app.pool.Pooled
import state.ScreenState
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture

class RequestResult() : Pooled, ScreenState, SourceResultI {
  @JvmField
  var available = true
  @JvmField
  var type: SourceResultI.Type = SourceResultI.Type.None
  @JvmField
  var bitmap: Bitmap? = null
  @JvmField
  var callback: Pooled? = null
  @JvmField
  var result: GlTexture? = null
  /**
   * Set only when getGlTexture builds a texture from the bitmap, so clearState can release that
   * texture but not one supplied from outside.
   */
  private var ownedTexture: GlImageTexture? = null


  /**
   * The pool's next link is stored in callback.
   */
  override fun getNext(): Pooled? = callback
  override fun setNext(callback: Pooled?) {
    this.callback = callback
  }

  override fun setAvailable(value: Boolean) {
    available = value
  }

  override fun isAvailable(): Boolean = available

  /**
   * Does not clear an existing bitmap, so both forms can be held at once.
   */
  override fun withGlTexture(result: GlTexture): RequestResult {
    this.result = result
    this.type = SourceResultI.Type.GlTexture
    return this
  }

  /**
   * Recycles the owned bitmap and releases an internally created texture before dropping them; a
   * texture passed in is only dereferenced, not released.
   */
  override fun clearState() {
    type = SourceResultI.Type.None
    bitmap?.recycle()
    bitmap = null
    ownedTexture?.releaseGlContext()
    ownedTexture = null
    result = null
    available = true
  }

  override fun asResult() = this


  override fun getType(): SourceResultI.Type = type

  /**
   * Returns result if it is set. Otherwise it wraps the bitmap and caches the new texture, so
   * later calls reuse it. Throws when neither form is present.
   */
  override fun getGlTexture(): GlTexture {
    var textureSource = result

    if (textureSource == null) {
      textureSource = GlImageTexture().also {
        it.setBitmap(
          bitmap
            ?: throw RuntimeException("No result available")
        )
        result = it
        ownedTexture = it
      }
    }
    return textureSource
  }

  /**
   * Once read, the bitmap is cached, and clearState later recycles it.
   */
  override fun getBitmap(): Bitmap {
    @Suppress("LocalVariableName")
    var _bitmap = bitmap
    if (_bitmap == null) {
      val glTexture = result ?: throw RuntimeException("No result available")
      // Non-framebuffer textures are drawn into a framebuffer first so their pixels can be read.
      val fbo = (glTexture as? GlFrameBufferTexture)
        ?: GlFrameBufferTexture(glTexture.textureWidth, glTexture.textureHeight).also {
          it.copyFrom(glTexture)
        }
      _bitmap = fbo.readBitmap()
      // Only a temporary framebuffer is released; a framebuffer passed in as result stays usable.
      if (fbo !== glTexture) fbo.releaseGlContext()
      bitmap = _bitmap
    }
    return _bitmap
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as RequestResult
    if (result != other.result) return false
    if (bitmap != other.bitmap) return false
    return type == other.type
  }

  /**
   * Hashes only the bitmap, which equals also compares, so equal objects share a hash.
   */
  override fun hashCode(): Int = (bitmap?.hashCode() ?: 0) * 31

  fun finalize() {
  }


  companion object {
    @JvmField
    val pool = RequestResultPool(30, RequestResultFactory.instance)
  }

  override fun recycle() {
    pool.release(this)
  }
  class RequestResultPool(force: Int, creator: () -> RequestResult)
    : ObjectPool<RequestResult>(force, creator)
}
