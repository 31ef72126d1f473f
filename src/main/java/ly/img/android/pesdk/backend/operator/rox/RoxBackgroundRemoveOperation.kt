/*
 * Removes an image's background by masking the rendered source with a segmentation mask.
 * doOperation fetches the source texture. When removal is enabled or a segmentation pass is
 * requested, it has segmentationHelper segment a downsampled render of the whole image. The
 * helper's stateFactory callback stores the resulting bitmap in maskTexture and records in
 * backgroundRemovalState whether removal is supported. Once a mask exists, the source is drawn
 * through maskProgram into frameBufferTexture. segmentationNeedUpdate and the UNKNOWN support
 * state, both reset by sourceUpdated, decide whether segmentation runs again and whether frames
 * are flagged incomplete.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Bitmap
import android.opengl.GLES20
import app.devicestate.GlLayerRect
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.ai.SegmentationHelper
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import app.pool.ResourceHolder
import ly.img.android.opengl.programs.GlProgramMask
import render.RenderRequest
import render.Requested
import kotlin.math.max

class RoxBackgroundRemoveOperation : RoxGlOperation() {

  private val loadState by stateHandlerResolve<LoadState>()
  private val showState by stateHandlerResolve<EditorShowState>()
  private val backgroundRemovalState by stateHandlerResolve<BackgroundRemovalState>()
  private val backgroundRemovalSettings by stateHandlerResolve<BackgroundRemovalSettings>()
  private val maskProgram by SetupInit { GlProgramMask() }
  private val maskTexture by SetupInit { GlImageTexture.LINEAR() }
  private val maskRectangle by SetupInit { GlLayerRect() }

  /**
   * Starts true so that the first pass with removal on, or with a segmentation request, runs
   * segmentation. It is cleared only after a mask render returns a framebuffer texture, and
   * sourceUpdated sets it again.
   */
  private var segmentationNeedUpdate: Boolean = true

  private val frameBufferTexture by SetupInit {
    GlFrameBufferTexture(1, 1).apply {
      setBehave(GLES20.GL_LINEAR)
    }
  }

  override val estimatedMemoryConsumptionFactor = 1f

  /**
   * The callback gets the mask and whether it was uploaded. Only an uploaded mask is copied into
   * maskTexture and marks support YES; otherwise support becomes NO.
   */
  private var segmentationHelper: SegmentationHelper = SegmentationHelper(0).apply {
    stateFactory = { mask: Bitmap, uploaded: Boolean ->
      backgroundRemovalState.supported = if (uploaded) {
        maskTexture.setBitmap(mask)
        BackgroundRemovalState.Supported.YES
      } else {
        BackgroundRemovalState.Supported.NO
      }
    }
  }

  /**
   * Scales so the shorter side lands near MASK_SIZE_IN_PIXEL, never upscaling. A 1024x768 image
   * gives 768/256 = 3, while a 200x100 image gives 100/256 ≈ 0.39, which is raised to 1.
   */
  private fun calculateSampleSize(inputWidth: Float, inputHeight: Float): Float = max(
    if (inputWidth / inputHeight < 1f) inputWidth / MASK_SIZE_IN_PIXEL else inputHeight / MASK_SIZE_IN_PIXEL,
    1f
  )

  override fun doOperation(requested: Requested): GlTexture {
    // Fast path: with removal off and no pending segmentation, the source passes through unchanged
    // and the view is marked opaque.
    if (!backgroundRemovalSettings.isEnabled() && !segmentationNeedUpdate) {
      showState.setTransparent(false)
      val request = RenderRequest.obtain(requested)
      val sourceTexture = requestSourceAsTexture(request)
      request.recycle()
      return sourceTexture
    }
    val sourceRequest = RenderRequest.obtain(requested)
    var texture = requestSourceAsTexture(sourceRequest)
    sourceRequest.recycle()

    loadState.source
      ?.getSize()
      ?.let { imageSize ->
        val pool = ResourceHolder.POOL.acquire()
        val imageRect = MultiRect.obtain(0, 0, imageSize.width, imageSize.height)

        // Segmentation runs at most until one mask render succeeds per source, and only for a
        // segmentation request or while removal is on.
        if (segmentationNeedUpdate && (requested.isSegmentation || backgroundRemovalSettings.isEnabled())) {
          // Renders the whole source at mask resolution and hands it to the segmentation
          segmentationHelper.segment(requested.isSegmentation) {
            val maskRequest = RenderRequest.obtain().apply {
              rect = imageRect
              previewRenderDownFactor = calculateSampleSize(imageRect.width(), imageRect.height())
              isSegmentation = requested.isSegmentation
            }
            (requestSourceAsTextureOrNull(maskRequest).also { maskRequest.recycle() } as GlFrameBufferTexture?)?.also {
              segmentationNeedUpdate = false
            }
          }
        }

        if (!requested.isSegmentation && backgroundRemovalSettings.isEnabled()
          && backgroundRemovalState.supported == BackgroundRemovalState.Supported.UNKNOWN
        ) {
          flagAsIncomplete()
        }

        // Masking needs removal on, support confirmed as YES and a mask texture wider than one
        // pixel; otherwise the else branch returns the plain source.
        if (backgroundRemovalSettings.isEnabled() && backgroundRemovalState.supported == BackgroundRemovalState.Supported.YES &&
          maskTexture.width > 1
        ) {
          // The mask quad covers the whole image, placed in the requested region; the program reads
          // the mask bitmap flipped vertically to match the framebuffer.
          val sourceRect = MultiRect.obtainCopyWithFactory(pool, requested.region)
          frameBufferTexture.apply {
            // The output framebuffer takes the input texture's size, so the masked result can
            // stand in for texture directly.
            resizeTo(texture)
            try {
              startRecord(0, true)

              maskRectangle.apply {
                updateRect(imageRect, null, sourceRect)
                useProgram(maskProgram)
                maskTexture.bindTexture(maskProgram.maskTextureLocation, GLES20.GL_TEXTURE1)
                texture.bindTexture(maskProgram.imageLocation, GLES20.GL_TEXTURE0)
                prepareDraw()
                draw()
              }
            } catch (e: Exception) {
              e.printStackTrace()
            } finally {
              // Recording is ended even when drawing throws; the exception is only printed, and
              // frameBufferTexture is still used as the result.
              stopRecord()
            }
          }
          showState.setTransparent(true)
          texture = frameBufferTexture
        } else {
          // Without a usable mask the unmasked source is returned; while removal is on and a mask
          // may still come, the frame is flagged so it is redrawn later.
          if (backgroundRemovalSettings.isEnabled() && backgroundRemovalState.supported != BackgroundRemovalState.Supported.NO) {
            flagAsIncomplete()
          }
          showState.setTransparent(false)
        }
        // Returns the pooled objects, including sourceRect, once this pass is done.
        pool.recycle2()
      }
    return texture
  }

  override fun flagAsDirty() {
    super.flagAsDirty()
  }

  override fun setup() {
    super.setup()
    backgroundRemovalState.supported = BackgroundRemovalState.Supported.UNKNOWN
  }

  /**
   * Call when the source image changes: support goes back to UNKNOWN, so frames are flagged
   * incomplete, and the next doOperation segments again.
   */
  fun sourceUpdated() {
    backgroundRemovalState.supported = BackgroundRemovalState.Supported.UNKNOWN
    segmentationNeedUpdate = true
  }

  companion object {
    var minOpaqueDiameter = 0.02f
    /**
     * Target length in pixels of the shorter image side for the segmentation render.
     */
    const val MASK_SIZE_IN_PIXEL = 256
    const val OPAQUE_BYTE = 255.toByte()
  }
}
