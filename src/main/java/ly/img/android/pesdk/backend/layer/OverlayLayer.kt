package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.opengl.GLES20
import app.devicestate.GlClearScissor
import app.devicestate.GlLayerRect
import ly.img.android.opengl.programs.GlProgramLayerDraw
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.layer.base.GlSetupLayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.emptyBitmap
import ly.img.android.pesdk.utils.TouchTracker
import render.RenderRequest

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

    // GL objects belong to the GL thread; glSetup makes them (again, after a context loss).
    private lateinit var scissor: GlClearScissor
    private lateinit var layerRect: GlLayerRect
    private lateinit var overlayTexture: GlImageTexture
    private lateinit var programLayerDraw: GlProgramLayerDraw

    override fun drawContent(requested: RenderRequest, frameBuffer: GlFrameBufferTexture?) {
        val currentOverlay = overlaySettings.overlayAsset
        // Without an overlay, or without the picture it is blended with, nothing is drawn.
        if (OverlayAsset.EMPTY != currentOverlay && frameBuffer != null) {
            if (!::programLayerDraw.isInitialized) glSetup()

            // The crop area in the request's pixels; nothing is drawn outside it.
            val scissorRect = transformSettings.getTransformedCropRect(requested.transformation)
            val viewport = RectF(0f, 0f, requested.width.toFloat(), requested.height.toFloat())

            val overlaySource = currentOverlay.overlaySource
            val originalBoundings = overlaySource.getSize()
            val originalWidth = originalBoundings.width
            val originalHeight = originalBoundings.height
            val targetRect = RectF()

            // Scale the overlay so that it covers the whole crop area
            val scaling =
                    if (originalWidth.toDouble() / originalHeight < scissorRect.width().toDouble() / scissorRect.height()) {
                        originalWidth / scissorRect.width()
                    } else {
                        originalHeight / scissorRect.height()
                    }
            targetRect.top = scissorRect.top
            targetRect.left = scissorRect.left
            // Edges are computed from the unscaled source size divided by the scaling, anchored at
            // the crop's top-left corner.
            targetRect.right = originalWidth / scaling + scissorRect.left
            targetRect.bottom = originalHeight / scaling + scissorRect.top

            // The preview loads the bitmap once per GL setup; an export loads it again at the size
            // it is drawn in.
            if (!requested.isPreviewMode || !bitmapLoaded) loadOverlayBitmap(targetRect, requested.isPreviewMode)

            scissor.setScissor(scissorRect, viewport)
            scissor.enable()

            layerRect.updateRect(targetRect, null, viewport)

            programLayerDraw.let { program ->
                layerRect.useProgram(program)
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

            layerRect.prepareDraw()
            layerRect.draw()

            scissor.disable()
            scissorRect.recycle()
        }
    }

    /** Whether the preview's overlay bitmap is uploaded; the overlay's event calls clear it when the backdrop changes or is reverted, so the next draw loads it again. */
    @JvmField
    var bitmapLoaded: Boolean = false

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
        scissor = GlClearScissor()
        layerRect = GlLayerRect()
        overlayTexture = GlImageTexture.LINEAR()
        programLayerDraw = GlProgramLayerDraw()
        bitmapLoaded = false
        return true
    }

    private fun loadOverlayBitmap(rect: RectF, preview: Boolean) {
        val asset = overlaySettings.overlayAsset
        if (asset == OverlayAsset.EMPTY) return
        val source = asset.overlaySource

        // The bitmap is made at the size it covers, capped at the largest texture; a source that
        // gives none leaves an empty bitmap, so nothing is blended in.
        val maxSize = GlTexture.maxSize()
        val bitmap = source.getBitmap(
            rect.width().toInt().coerceIn(1, maxSize),
            rect.height().toInt().coerceIn(1, maxSize),
            true
        ) ?: emptyBitmap
        val texture = overlayTexture
        texture.setBitmap(bitmap)
        bitmapLoaded = true
        // Requests another render so the newly uploaded texture is shown in the preview.
        if (preview) render()
    }
}
