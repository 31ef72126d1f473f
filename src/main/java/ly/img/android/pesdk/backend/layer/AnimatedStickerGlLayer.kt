/*
 * Renders an image sticker that can be an animated GIF, using a GifTexture in place of the
 * parent's static texture when the sticker asset's format is GIF. glSetup decodes the GIF once the
 * parent's GL setup has succeeded. refresh hands a reload to a named background task, and
 * refreshSync runs that same task on the calling thread. Before each draw, onDrawLayer seeks the
 * GIF to the video's presentation time. All of these share the isGif flag; it falls back to false
 * when no stream or texture is available, which sends the layer down the parent's static-image
 * path.
 */
package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.opengl.GLES20
import androidx.annotation.Keep
import kotlin.math.max
import ly.img.android.opengl.textures.GifTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils
import render.Requested

/**
 * This sticker layer renders gif stickers
 */
@Keep
class AnimatedStickerGlLayer(
  stateHandler: StateHandler,
  settings: ImageStickerLayerSettings,
) : ImageStickerLayer(stateHandler, settings) {
  // #######################################################################################################################
  /** @suppress **/
  override var glTexture: GlTexture
    get() = gifTexture.takeIf { isGif } ?: super.glTexture
    set(v) {
      // The setter writes only the parent's texture, so while isGif is true the getter still
      // returns gifTexture and the value set here is used only once isGif is false.
      super.glTexture = v
    }

  /** @suppress **/
  var gifTexture: GifTexture? = null

  /** @suppress **/
  internal var isGif = false

  /** @suppress **/
  private val loadGifTask = GifLoadTask("AnimatedStickerGlLayer${System.identityHashCode(null)}", settings)

  /** @suppress **/
  private val videoState by lazy { stateHandler.getStateModel(VideoState::class.java) }

  /** @suppress **/
  internal fun checkType() {
    // This is recomputed from the current asset on every setup and refresh, so changing the
    // sticker's asset changes which path the layer takes.
    isGif = settings.currentStickerAsset.imageSource.imageFormat == ImageFileFormat.GIF
  }

  // #######################################################################################################################
  /** @suppress **/
  override fun glSetup(): Boolean {
    // The parent's setup runs first, and the GIF is loaded only if it succeeded.
    var glSetup = super.glSetup()

    checkType()

    if (isGif && glSetup) {
      // An exception while opening the stream is printed and then handled the same way as a
      // missing stream.
      val stream = try {
        settings.currentStickerAsset.imageSource.rawStream
      } catch (e: Exception) {
        e.printStackTrace()
        null
      }

      if (stream != null) {
        val gifTexture = GifTexture()
        gifTexture.setBehave(GLES20.GL_LINEAR)

        gifTexture.loadGif(stream)
        // The sprite size comes from the decoded GIF rather than from the parent's image, so the
        // layout matches the animation frames.
        spriteWidth = gifTexture.textureWidth
        spriteHeight = gifTexture.textureHeight

        this.gifTexture = gifTexture
      } else {
        // Without a stream, the layer falls back to the parent's static texture path.
        isGif = false
      }

      // Marking loading as finished and the first texture as rendered lets the layer draw right
      // away with the GIF.
      isCacheLoading = false
      glSetup = true
      isInitialTextureRendered = true
    }
    return glSetup
  }

  /** @suppress */
  private inner class GifLoadTask(name: String, private val settings: ImageStickerLayerSettings)
    : ThreadUtils.NamedThreadTask(name) {
    /**
     * This runs on the background thread when started by refresh, or inline on the caller's thread
     * when started by refreshSync.
     */
    override fun run() {
      checkType()

      if (isGif) {
        // Before setup there is no GL texture to reload; glSetup loads the GIF once GL is ready.
        if (isSetupDone) {

          val gifTexture = gifTexture
          val stream = try {
            settings.currentStickerAsset.imageSource.rawStream
          } catch (e: Exception) {
            e.printStackTrace()
            null
          }

          if (stream != null && gifTexture != null) {
            gifTexture.loadGif(stream)
            spriteWidth = gifTexture.textureWidth
            spriteHeight = gifTexture.textureHeight
          } else {
            // A missing stream or texture drops GIF mode, and the parent then reloads the asset as
            // a static image.
            isGif = false
            super@AnimatedStickerGlLayer.refresh()
          }
        }
      } else {
        super@AnimatedStickerGlLayer.refresh()
      }
    }
  }

  /** @suppress **/
  @SuppressLint("WrongThread")
  override fun refresh() = loadGifTask.invoke()

  /** @suppress **/
  override fun refreshSync(): Boolean = if (isGif) {
    // The task runs on the calling thread, so this blocks until the GIF has been reloaded and
    // reports success whatever the outcome.
    loadGifTask.run()
    true
  } else {
    super.refreshSync()
  }

  // #######################################################################################################################
  /** @suppress **/
  override fun afterGlSetupDone() {
    if (isGif) {
      // After GL setup, a GIF is reloaded synchronously in place of the parent's follow-up work.
      refreshSync()
    } else {
      super.afterGlSetupDone()
    }
  }

  /** @suppress **/
  override fun onDrawLayer(requested: Requested) {
    if (isGif) {
      // The presentation time is in nanoseconds and is clamped at zero before being turned into
      // milliseconds; for example, 2,500,000,000 ns becomes frame time 2500.
      val time = max(videoState.presentationTime, 0L) / 1000000L
      // The second argument is true only while the video is not playing.
      gifTexture?.seekFrame(time, !videoState.playing)
    }

    super.onDrawLayer(requested)
  }
  // #######################################################################################################################
}
