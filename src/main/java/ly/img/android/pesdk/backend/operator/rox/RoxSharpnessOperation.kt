/*
 * Produces a sharpened copy of the upstream texture as one GPU step of a render chain. doOperation
 * fetches the source texture and returns it unchanged when sharpness is zero; otherwise it records
 * into a frame buffer texture sized to the source, with the sharpness program fed the image,
 * per-pixel step and strength. The program and frame buffer come from SetupInit fields, and the
 * same frame buffer object is returned on every non-zero call.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20

import ly.img.android.opengl.programs.GlProgramSharpness

import render.RenderRequest
import render.Requested

import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings

/**
 * Sharpens the source texture by the sharpness value of the [ColorAdjustmentSettings].
 */
class RoxSharpnessOperation : RoxGlOperation() {
    override val estimatedMemoryConsumptionFactor: Float = 1f

    override fun flagAsDirty() {
        super.flagAsDirty()
    }

    private val sharpnessProgram by RoxOperation.SetupInit {
        GlProgramSharpness()
    }
    private val frameBufferTexture by RoxOperation.SetupInit {
        GlFrameBufferTexture(1, 1).apply { setBehave(GLES20.GL_LINEAR) }
    }

    private val adjustmentSettings: ColorAdjustmentSettings by lazy {
        stateHandler.getState(ColorAdjustmentSettings::class.java)
    }


    override fun doOperation(requested: Requested): GlTexture {
        val req = RenderRequest.obtain(requested)
        val sourceTexture = requestSourceAsTexture(req)
        // The request is recycled as soon as the source is fetched; the size below is read from
        // requested, not from req.
        req.recycle()

        // Exact comparison: any non-zero value, however small, runs the full pass.
        if (adjustmentSettings.sharpness == 0f) {
            // Discard operation
            return sourceTexture
        }

        frameBufferTexture.apply {
            // The frame buffer starts at 1x1, so it is resized to the source before recording.
            resizeTo(sourceTexture)

            try {
                startRecord(0, true)

                val kernel = sharpnessProgram
                kernel.bind()
                // bind source image
                run {
                    // Uniform locations are cached on the program; -1 means not yet looked up, so
                    // getUniformLocation runs only on first use.
                    kernel.imageLocation =
                        kernel.imageLocation.takeIf { it != -1 } ?: kernel.getUniformLocation("u_image")
                    sourceTexture.bindTexture(kernel.imageLocation, GLES20.GL_TEXTURE0)
                }

                // Set the size
                run {
                    // Size of one pixel in texture coordinates; for example, a width of 1000 gives
                    // 0.001.
                    val x = 1f / requested.width
                    val y = 1f / requested.height

                    kernel.pixelDimensionLocation =
                        kernel.pixelDimensionLocation.takeIf { it != -1 } ?: kernel.getUniformLocation("u_pixelDimension")
                    GLES20.glUniform2f(
                        kernel.pixelDimensionLocation,
                        x,
                        y
                    )
                }

                // set sharpness
                run {
                    val inU = adjustmentSettings.sharpness

                    with(kernel) {
                        sharpnessLocation = sharpnessLocation.takeIf { it != -1} ?: getUniformLocation("u_sharpness")
                        GLES20.glUniform1f(
                            sharpnessLocation,
                            inU
                        )
                    }
                }

                kernel.unbind()

            } catch (exception: Exception) {
                // Errors are printed, not rethrown; finally still ends recording and the frame
                // buffer is returned.
                exception.printStackTrace()
            } finally {
                stopRecord()
            }
        }



        return frameBufferTexture
    }
}
