/*
 * Loads the source picture named by LoadSettings into a tile texture and draws the requested
 * region of it into a frame buffer. It also draws a square thumbnail into a preview texture that
 * is kept per GL context. glSetup must run first, because it creates the tile texture, and
 * uploadImageToTexture does nothing until then. doOperation returns an upstream source texture
 * unchanged when one is given (composition mode). Otherwise it draws from the tile texture. The
 * flags pictureLoaded, compositionMode and isNewSource carry state between these calls.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.net.Uri
import android.opengl.GLES20
import app.devicestate.GlContextObject
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.EmptyBitmap
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.ui.R
import render.Requested
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Its load the image resource and calculate the thumbnail.
 *
 */
open class RoxLoadOperation : RoxGlOperation() {

  /**
   * Set it to true if a composition operation needs the texture.
   */
  var compositionMode = false

  /**
   * Is the source-picture already loaded from file?
   */
  private var pictureLoaded = false
  /**
   * Set by onRelease and cleared by the next preview-mode doOperation.
   */
  private var reloadNeeded = false

  /**
   * The tile texture that holds the loaded source image.
   */
  private lateinit var sourceTileTexture: EmptyBitmap

  private var sourceUri: Uri? = null
  /**
   * Each state object is resolved through the stateHandlerResolve delegate rather than passed in.
   */
  private val loadState: LoadState by stateHandlerResolve<LoadState>()
  private val saveState: EditorSaveState by stateHandlerResolve<EditorSaveState>()
  private val loadSettings: LoadSettings by stateHandlerResolve<LoadSettings>()

  /**
   * The estimated memory consumption factor of this Operation.
   */
  override val estimatedMemoryConsumptionFactor = 1f

  /**
   * Returns true whenever the source type is known and an upload was attempted, so the caller
   * refreshes.
   */
  override fun glSetup(): Boolean {
    var needRefresh = false
    // The isInitialized guard creates the tile texture and the preview only once per instance; at
    // uiDensity 2 the preview is 144 by 144 pixels.
    if (!this::sourceTileTexture.isInitialized) {
      sourceTileTexture = EmptyBitmap().also {
        // render again when the texture gets invalidated, except while saving
        it.onInvalidate = { if (!saveState.saving) flagAsDirty() }
      }

      // create preview texture of 72 dp
      previewTexture = GlFrameBufferTexture((uiDensity * 72).roundToInt(), (uiDensity * 72).roundToInt()).also {
        it.setBehave(GLES20.GL_LINEAR)
      }
    }

    // load source file?
    if (loadState.sourceType != LoadState.SourceType.UNKNOWN) {
      uploadImageToTexture()
      needRefresh = true
    }
    return needRefresh
  }

  override fun onRelease() {
    super.onRelease()

    reloadNeeded = true
  }

  override fun doOperation(requested: Requested): GlTexture? {
    val sourceTexture = sourceTextureAsRequestedOrNull(requested)

    // A texture from upstream bypasses the tile texture entirely and switches on composition mode.
    if (sourceTexture != null) {
      compositionMode = true
      // Draw the preview
      if (requested.isPreviewMode) {
        previewTexture?.also {
          // The thumbnail is cut as a square of the shorter side, so a 1920 by 1080 request gives
          // a 1080 by 1080 rect.
          val rect = MultiRect.obtain(0, 0, requested.width, requested.height)
          val minSize = min(rect.width(), rect.height())
          rect.setSizeAndPosition(null, minSize, minSize)
          rect.applyConstraints(null)
          it.drawTexture(sourceTexture, rect, requested.width, requested.height)
          rect.recycle()
        }
      }
      return sourceTexture
    }

    // A final, non-preview render without a loaded picture is marked incomplete, so it is not
    // taken as finished.
    if (!requested.isPreviewMode && !pictureLoaded) {
      flagAsIncomplete()
    }

    // Back from composition mode: check whether the picture is still loaded
    if (compositionMode) {
      compositionMode = false
      // After composition mode, the picture counts as loaded only if the tile texture still holds
      // a texture and the source is an image.
      pictureLoaded = sourceTileTexture.texture != null && loadState.sourceType == LoadState.SourceType.IMAGE
    }

    if (!requested.isPreviewMode) {
      if (sourceTileTexture.texture == null) {
        uploadImageToTexture()
      }
    } else if (reloadNeeded) {
      reloadNeeded = false
    }

    // reuse the operation's frame buffer texture, sized to the request
    val width = requested.width
    val height = requested.height
    val frameBuffer = resultTexture
    frameBuffer.changeSize(width, height)
    frameBuffer.setBehave(GLES20.GL_LINEAR)

    // render loaded image
    val drawRegionResult = sourceTileTexture.drawRegion(requested.region, frameBuffer, !requested.isPreviewMode)
    // A failed region draw marks the result incomplete; SOURCE_PRELOADED is sent only once per new
    // source, after a successful draw of a loaded picture.
    if (!drawRegionResult) {
      flagAsIncomplete()
    } else if (isNewSource && pictureLoaded) {
      isNewSource = false
      loadState.dispatchEvent("LoadState.SOURCE_PRELOADED", false)
    }

    // render preview image
    if (requested.isPreviewMode) {
      previewTexture?.also {
        val rect = MultiRect.obtain(requested.region)
        val minSize = min(rect.width(), rect.height())
        rect.setSizeAndPosition(null, minSize, minSize)
        rect.applyConstraints(null)
        sourceTileTexture.drawRegion(rect, it, false)
        rect.recycle()
      }
    }

    // canCache becomes true only when an image source is set, so until then every frame is marked
    // dirty.
    if (!canCache) {
      flagAsDirty()
    }
    return frameBuffer
  }

  var isNewSource = true

  /**
   * Upload the image of the [LoadSettings] source into the tile texture.
   */
  open fun uploadImageToTexture() {
    if (this::sourceTileTexture.isInitialized) {
      val currentUri = loadSettings.source
      // Work happens only when the current source Uri differs from the stored one.
      if (sourceUri != currentUri) {

        when (loadState.sourceType) {
          LoadState.SourceType.VIDEO -> {
            pictureLoaded = false
          }
          // A broken source is shown with the bundled placeholder drawable.
          LoadState.SourceType.BROKEN -> {
            val brokenImageDrawable = ImageSource.create(R.drawable.imgly_broken_or_missing_file)

            sourceTileTexture.setSource(brokenImageDrawable)
          }
          else -> {
            pictureLoaded = true
            // If the source is null, `return` leaves the whole method with pictureLoaded already
            // true and isNewSource unchanged.
            val glImageSource = ImageSource.create(loadSettings.source ?: return)
            sourceTileTexture.setSource(glImageSource)
            canCache = true
          }
        }
        isNewSource = true
      }
    }
  }

  val previewShape: GlRect by SetupInit { GlRect() }
  /**
   * Starts at 1 by 1 and is resized to each request in doOperation.
   */
  private val resultTexture: GlFrameBufferTexture by SetupInit { GlFrameBufferTexture(1, 1) }

  companion object {

    /**
     * Held in the companion per GL context, so every instance in that context shares one preview
     * texture, null until glSetup creates it.
     */
    var previewTexture: GlFrameBufferTexture? by GlContextObject.ContextProperty<GlFrameBufferTexture?> { null }
  }
}
