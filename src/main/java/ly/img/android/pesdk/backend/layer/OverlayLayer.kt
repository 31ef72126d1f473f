package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Rect
import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.programs.GlProgramLayerDraw
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.layer.base.GlSetupLayer
import ly.img.android.pesdk.backend.layer.base.LayerSetup
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.BitmapUtils
import ly.img.android.pesdk.utils.TouchTracker
import render.RenderRequest
import app.pool.ResourceHolder

@Suppress("ViewConstructor")
@SuppressLint("ViewConstructor")
class OverlayLayer(
        stateHandler: StateHandler,
        val overlaySettings: OverlaySettings
) : GlSetupLayer(stateHandler) {

    private val transformSettings by lazy {
        stateHandler[TransformSettings::class.java]
    }

    /**
     * The layer needs GL setup and draws nothing on the UI canvas.
     */
    init {
        needsSetup = true
        needsBlocksInit = true
        willDrawUi = false
    }

    private val scissor by LayerSetup.SetupDelegate { GlClearScissor() }
    private val layerRect by LayerSetup.SetupDelegate { GlLayerRect() }
    private val overlayTexture by LayerSetup.SetupDelegate { GlImageTexture.LINEAR() }
    private val programLayerDraw by LayerSetup.SetupDelegate { GlProgramLayerDraw() }

    override fun drawContent(requested: RenderRequest, frameBuffer: GlFrameBufferTexture) {
        // Rects registered on this holder are released by the single recycle at the end, including
        // when no overlay is set.
        val holder: ResourceHolder = ResourceHolder.POOL.obtain()
        val currentOverlay = overlaySettings.overlayAsset
        if (OverlayAsset.EMPTY != currentOverlay) {

            val scissorRect = transformSettings.getTransformedCropRect(requested.renderRect).register(holder)

            val overlaySource = currentOverlay.overlaySource
            val originalBoundings = overlaySource.size
            val originalWidth = originalBoundings.width
            val originalHeight = originalBoundings.height
            var targetRect =
                    MultiRect.obtainWithBounds(0f, 0f, 0f, 0f).register(holder)

            // Scale the overlay so that it covers the whole crop area
            val scaling =
                    if (originalWidth.toDouble() / originalHeight < (scissorRect.fixedAspectRatio ?: scissorRect.aspectRatio)) {
                        originalWidth / scissorRect.width()
                    } else {
                        originalHeight / scissorRect.height()
                    }
            targetRect.setTopClamped(scissorRect.top)
            targetRect.setLeftClamped(scissorRect.left)
            // Edges are computed from the unscaled source size divided by the scaling, anchored at
            // the crop's top-left corner.
            targetRect.setRightClamped(originalWidth / scaling + scissorRect.left)
            targetRect.setBottomClamped(originalHeight / scaling + scissorRect.top)

            val cropToRenderRect = requested.cropRect
            // For sized requests the bitmap is loaded only once per GL setup. Otherwise the bitmap
            // is fetched already cut to the crop rect, so it is drawn over that rect instead of
            // the full cover rect.
            if (requested.useSize) {
                if (!bitmapLoaded) loadOverlayBitmap(requested, targetRect)
            } else {
                loadOverlayBitmap(requested, targetRect)
                targetRect = cropToRenderRect
            }

            scissor.update(scissorRect, cropToRenderRect)
            scissor.bind()

            layerRect.updateRect(targetRect, null, cropToRenderRect)
            layerRect.updateLayer(targetRect, null, cropToRenderRect)

            programLayerDraw.let { program ->
                layerRect.draw(program)
                // A location of -1 means it has not been looked up yet. It is looked up once and
                // cached on the program.
                if (program.imageLocation == -1) {
                    program.imageLocation = program.getUniformLocation("u_image")
                }
                // The overlay uses texture unit 1 so it does not clash with the background frame
                // buffer bound to unit 0 below.
                overlayTexture.bindTexture(program.imageLocation, GLES20.GL_TEXTURE1)

                val alpha = overlaySettings.alpha
                if (program.alphaLocation == -1) {
                    program.alphaLocation = program.getUniformLocation("u_alpha")
                }
                GLES20.glUniform1f(program.alphaLocation, alpha)

                // A null blend mode is sent to the shader as 0. Otherwise the enum ordinal is
                // sent, so reordering BlendMode changes which shader mode is used.
                val blendMode: BlendMode? = overlaySettings.blendMode
                if (blendMode == null) {
                    if (program.blendModeLocation == -1) {
                        program.blendModeLocation = program.getUniformLocation("u_blendmode")
                    }
                    GLES20.glUniform1i(program.blendModeLocation, 0)
                } else {
                    if (program.blendModeLocation == -1) {
                        program.blendModeLocation = program.getUniformLocation("u_blendmode")
                    }
                    GLES20.glUniform1i(program.blendModeLocation, blendMode.ordinal)
                }

                if (program.backgroundImageLocation == -1) {
                    program.backgroundImageLocation = program.getUniformLocation("u_backgroundImage")
                }

                frameBuffer.bindTexture(program.backgroundImageLocation, GLES20.GL_TEXTURE0)
            }

            layerRect.bind()
            layerRect.unbind()

            scissor.recycle()
            scissor.recycle()
        }
        holder.recycle()
    }

    private var bitmapLoaded: Boolean = false

    override fun setImageRect(rect: Rect) {}

    override fun checkReady(): Boolean {
        return OverlayAsset.EMPTY != overlaySettings.overlayAsset
    }

    override fun onDrawUI(canvas: Canvas) {}

    override fun onMotionEvent(event: TouchTracker) {}

    override fun isRelativeToCrop(): Boolean = false

    override fun doRespondOnClick(event: TouchTracker): Boolean = false

    /**
     * Resets the loaded flag so a new GL setup uploads the bitmap into its fresh texture again.
     */
    override fun glSetup(): Boolean {
        super.glSetup()
        bitmapLoaded = false
        return true
    }

    private fun loadOverlayBitmap(request: RenderRequest, rect: MultiRect) {
        val asset = overlaySettings.overlayAsset
        if (asset == OverlayAsset.EMPTY) return
        val source = asset.overlaySource

        // Sized requests fall back to a placeholder bitmap, while cropped requests fall back to an
        // empty bitmap when the source returns null.
        val bitmap = if (request.useSize) {
           (source.getBitmap(request.width, request.height, false) ?: BitmapUtils.getPlaceholderBitmap())
        } else {
            source.getBitmap(rect, request.cropRect) ?: BitmapUtils.emptyBitmap
        }
        val texture = overlayTexture
        texture.setBitmap(bitmap)
        bitmapLoaded = true
        // Requests another render so the newly uploaded texture is shown.
        render()
    }
}
