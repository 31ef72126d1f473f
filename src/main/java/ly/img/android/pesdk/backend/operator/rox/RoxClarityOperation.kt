/*
 * Applies the clarity adjustment from ColorAdjustmentSettings to the source image on the GPU.
 * doOperation gets the source texture and returns it untouched when clarity is zero. Otherwise it
 * draws the texture through GlProgramClarity into a frame buffer sized to the source, passing
 * texel offsets, the clarity value and a saturation-plus-contrast color matrix. The program and
 * frame buffer come from SetupInit, and the frame buffer and color matrix are reused on every
 * call.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.ColorMatrix
import android.opengl.GLES20
import ly.img.android.opengl.programs.GlProgramClarity
import render.RenderRequest
import render.Requested
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.utils.ColorMatrixHelper

class RoxClarityOperation : RoxGlOperation() {

    override val estimatedMemoryConsumptionFactor: Float = 1f

    private val clarityProgram: GlProgramClarity by SetupInit { GlProgramClarity() }
    private val frameBufferTexture: GlFrameBufferTexture by SetupInit {
        GlFrameBufferTexture(
            1,
            1
        ).apply {
            setBehave(GLES20.GL_LINEAR)
        }
    }
    /**
     * The state lookup is deferred until first use, so stateHandler only has to be ready when
     * doOperation first reads the settings.
     */
    private val adjustmentSettingsState = lazy {
        stateHandler.getState(
            ColorAdjustmentSettings::class.java
        )
    }
    private val adjustmentSettings: ColorAdjustmentSettings
        get() = adjustmentSettingsState.value as ColorAdjustmentSettings

    /**
     * Shared across calls to avoid allocation, so it must be reset before each use.
     */
    private val colorMatrix = ColorMatrix()
    override fun doOperation(requested: Requested): GlTexture {
        val renderRequest = RenderRequest.obtain(requested)

        val sourceTexture = requestSourceAsTexture(renderRequest)
        // The request is recycled right after the source texture is obtained, so it must not be
        // used past this point.
        renderRequest.recycle()

        val clarityValue = adjustmentSettings.clarity
        // Only an exact zero skips rendering, and the caller then receives the source texture
        // itself rather than a copy.
        if (clarityValue == 0f) {
            return sourceTexture
        }
        frameBufferTexture.resizeTo(sourceTexture)
        try {
            frameBufferTexture.startRecord(0, true)

            clarityProgram.useProgram()
            clarityProgram.setUniformImage(sourceTexture, GLES20.GL_TEXTURE0)
            // Offsets are the size of one pixel in texture coordinates, taken from the requested
            // size rather than the texture size; for a width of 1000 this is 0.001.
            val texelWidthOffset = 1f / requested.width
            val texelHeightOffset = 1.0f / requested.height
            clarityProgram.setUniformPixelDimension(texelWidthOffset, texelHeightOffset)
            clarityProgram.setUniformClarity(clarityValue)

            // Saturation drops as clarity rises
            val concat = colorMatrix.apply {
                // Without reset the saturation and contrast of earlier calls would keep stacking
                // onto the shared matrix.
                reset()
                val satMat = ColorMatrix().apply {
                    // Clarity 0.5 gives saturation 0.85 and contrast 0.05; a negative clarity such
                    // as -1 gives saturation 1.3 and contrast -0.1.
                    setSaturation(1f + -clarityValue * 0.3f)
                }
                postConcat(satMat)
                postConcat(ColorMatrixHelper.createContrastMatrix(clarityValue * 0.1f))
            }
            clarityProgram.setColorMatrix(concat)
            clarityProgram.draw()

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Recording is always ended, even after an exception, so later passes do not draw into
            // this buffer.
            frameBufferTexture.stopRecord()
        }

        return frameBufferTexture
    }

    override fun flagAsDirty() {
        super.flagAsDirty()
    }

}
