/*
 * Draws the crop mask over the source image when the resolved aspect is visible and either shows
 * its grid or the request is a preview. doOperation reads TransformSettings and EditorShowState
 * and takes the center of the transformed crop rect. It derives a radius from the rect's smaller
 * side and hands these, with the region, the image rect and the mask mode, to GlProgramCropMask.
 * The program renders into a frame buffer sized to the source. In every other case, or when the
 * settings say to skip the mask, the source texture is returned unchanged.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import ly.img.android.opengl.programs.GlProgramCropMask
import render.RenderRequest
import render.Requested
import kotlin.math.min
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings

class RoxCropMaskOperation : RoxGlOperation() {

    override val estimatedMemoryConsumptionFactor: Float = 1f

    private val cropMaskProgram: GlProgramCropMask by SetupInit { GlProgramCropMask() }

    /**
     * Both states are fetched lazily on first access, which needs stateHandler to be available by
     * the first doOperation call.
     */
    private val transformSettingsState = lazy { stateHandler.getState(TransformSettings::class.java) }
    private val transformSettings: TransformSettings
        get() = transformSettingsState.value as TransformSettings

    private val showStateState = lazy { stateHandler.getState(EditorShowState::class.java) }
    private val showState: EditorShowState
        get() = showStateState.value as EditorShowState

    private val frameBufferTexture: GlFrameBufferTexture by SetupInit {
        GlFrameBufferTexture(
            1,
            1
        ).apply {
            val filter = GLES20.GL_LINEAR
            // Clamping to the edge keeps linear filtering from sampling wrapped pixels from the
            // opposite border.
            setBehave(filter, GLES20.GL_CLAMP_TO_EDGE)
        }
    }

    override fun doOperation(requested: Requested): GlTexture {
        val renderRequest = RenderRequest.obtain(requested)
        val sourceTexture = requestSourceAsTexture(renderRequest)
        renderRequest.recycle()

        // The mask is drawn only for a visible aspect that shows its grid or during preview
        val aspectRatio = transformSettings.resolvedAspect
        val isActive = (aspectRatio.visible) && (aspectRatio.showGrid || requested.isPreviewMode())
        // skipCropMask can suppress the mask even when the aspect check above would draw it.
        if (!(isActive) || transformSettings.skipCropMask()) {
            return sourceTexture
        }

        // The crop rect is mapped through the request's transformation, so center and size are in
        // the requested output's coordinates.
        val cropRect = transformSettings.getTransformedCropRect(requested.transformation)
        // Taken from a pool and returned by recycle2 after drawing, so it must not be kept beyond
        // this method.
        val gridPaintRect = MultiRect.obtain(showState.getImageRect())

        val centerX = cropRect.centerX()
        val centerY = cropRect.centerY()

        // Half the smaller side minus half a pixel; a 400 by 300 crop gives 150 - 0.5 = 149.5.
        val radius =
            min(
                cropRect.width(),
                cropRect.height()
            ) / 2f - .5f

        frameBufferTexture.resizeTo(sourceTexture)

        try {
            frameBufferTexture.startRecord(0, true)

            // Must be set before useProgram so the program matches the kind of texture it samples.
            cropMaskProgram.setExternalTexture(sourceTexture.isExternalTexture)
            try {
                frameBufferTexture.startRecord(0, true)
                cropMaskProgram.useProgram()

                // Uses the frame buffer size after resizeTo, so the region is mapped against the
                // actual output dimensions.
                cropMaskProgram.setRegion(
                    requested.region,
                    gridPaintRect,
                    frameBufferTexture.width, frameBufferTexture.height
                )

                cropMaskProgram.setMaskMode(transformSettings.maskMode)

                cropMaskProgram.setUniformTexSize(frameBufferTexture.width.toFloat(), frameBufferTexture.height.toFloat())

                // Sizes and positions pass through the program's scale helpers, which depend on
                // the region and texture size set above, so those calls must come first.
                val size = cropMaskProgram.scaleSize(radius)
                cropMaskProgram.setUniformSize(size)

                // A one-unit gradient, scaled the same way as the radius.
                val gradiantSize = cropMaskProgram.scaleSize(1f)
                cropMaskProgram.setUniformGradientSize(gradiantSize)

                cropMaskProgram.setUniformStartPosition(cropMaskProgram.scalePosition(centerX,  centerY))
                cropMaskProgram.setUniformImage(sourceTexture)

                cropMaskProgram.draw()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                frameBufferTexture.stopRecord()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            frameBufferTexture.stopRecord()
        }

        // Recycled after both recording blocks finish, including when drawing failed and was only
        // logged.
        gridPaintRect.recycle2()

        return frameBufferTexture
    }

    override fun flagAsDirty() {
        super.flagAsDirty()
    }

}
