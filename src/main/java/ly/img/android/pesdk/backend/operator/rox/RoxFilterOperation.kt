/*
 * Applies the filter chosen in FilterSettings to the source image on the GPU. Each call fetches
 * the source texture, checks whether the selected filter asset changed since the last call, and
 * for a LUT asset uploads its bitmap into lutTexture. Assets of any other kind than LUT, hatch or
 * duotone, and LUT assets without a bitmap, reset currentFilter to null. When a filter remains,
 * the matching shader program draws the source into frameBufferTexture, which is returned;
 * otherwise the source texture is returned unchanged.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20.GL_CLAMP_TO_EDGE
import android.opengl.GLES20.GL_LINEAR
import android.opengl.GLES20.GL_NEAREST
import android.opengl.GLES20.GL_TEXTURE0
import android.opengl.GLES20.GL_TEXTURE1
import ly.img.android.opengl.programs.GlProgram3DLut
import ly.img.android.opengl.programs.GlProgramDuoTone
import ly.img.android.opengl.programs.GlProgramHatch
import render.RenderRequest
import render.Requested
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.filter.FilterAssetHatch
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset
import ly.img.android.pesdk.backend.model.state.FilterSettings

class RoxFilterOperation : RoxGlOperation() {
    // region GL objects
    private val lutProgram: GlProgram3DLut by SetupInit { GlProgram3DLut() }
    private val hatchProgram: GlProgramHatch by SetupInit { GlProgramHatch() }
    private val duoToneProgram: GlProgramDuoTone by SetupInit { GlProgramDuoTone() }
    /**
     * Starts at 1x1 and is resized to the source on every filtered call, so one framebuffer is
     * reused across frames.
     */
    private val frameBufferTexture: GlFrameBufferTexture by SetupInit {
        GlFrameBufferTexture(width = 1, height = 1).apply {
            setBehave(GL_LINEAR)
        }
    }
    /**
     * Holds the bitmap of the current LUT asset; it is only re-uploaded when the selected filter
     * changes.
     */
    private val lutTexture: GlImageTexture by SetupInit {
        GlImageTexture().apply {
            setBehave(GL_NEAREST, GL_CLAMP_TO_EDGE)
        }
    }
    // endregion

    private val filterSettings: FilterSettings by lazy { stateHandler.getState(FilterSettings::class.java) }
    /**
     * Last filter accepted for rendering; null means the source passes through untouched.
     */
    private var currentFilter: FilterAsset? = null

    override fun glSetup(): Boolean {
        // Clearing the cache makes the next doOperation treat the filter as new, so a LUT bitmap
        // is uploaded again after setup.
        currentFilter = null
        return true
    }

    override fun doOperation(requested: Requested): GlTexture? {
        val request = RenderRequest.obtain(requested)
        val source = requestSourceAsTexture(request)
        // The request is only needed to fetch the source, so it is recycled straight away.
        request.recycle()

        val filter = filterSettings.filterValue
        // Only a changed filter triggers the LUT upload, so the same LUT asset kept over many
        // frames is uploaded once.
        if (filter != currentFilter) {
            currentFilter = filter
            // A LUT asset whose lutBitmap is null becomes null here, so it is compared as changed
            // again on every later call and its bitmap is retried each frame.
            when (currentFilter) {
                is LutColorFilterAsset -> (currentFilter as LutColorFilterAsset).lutBitmap?.let(lutTexture::setBitmap) ?: run { currentFilter = null }
                is FilterAssetHatch, is DuotoneFilterAsset -> {
                    // Do nothing
                }
                else -> currentFilter = null
            }
        }


        return if (currentFilter != null) {
            frameBufferTexture.apply {
                resizeTo(source)
                try {
                    // Everything drawn until stopRecord lands in frameBufferTexture; stopRecord
                    // sits in finally so recording ends even if a program call throws.
                    startRecord(0, true)
                    when (val filter = currentFilter) {
                        is LutColorFilterAsset -> {
                            lutProgram.apply {
                                setExternalTexture(source.isExternalTexture)
                                use()
                                // The LUT is bound to texture unit 1 and the image to unit 0, so
                                // the two samplers do not collide.
                                lutTexture.bindTexture(uniformLutTexture, GL_TEXTURE1)
                                u_hTileCount = filter.horizontalTileCount.toFloat()
                                u_vTileCount = filter.verticalTileCount.toFloat()
                                u_intensity = filterSettings.filterIntensityValue
                                u_texRes = filter.getTextureResolution()
                                source.bindTexture(uniformImageInput, GL_TEXTURE0)
                                release()
                            }
                        }
                        is DuotoneFilterAsset -> {
                            duoToneProgram.apply {
                                setExternalTexture(source.isExternalTexture)
                                use()
                                darkColor = filter.darkColor
                                lightColor = filter.lightColor
                                u_intensity = filterSettings.filterIntensityValue
                                source.bindTexture(uniformImageInput, GL_TEXTURE0)
                                release()
                            }
                        }
                        is FilterAssetHatch -> {
                            hatchProgram.apply {
                                setExternalTexture(source.isExternalTexture)
                                use()
                                // Hatch spacing scales with the shorter side of the requested
                                // size, not the source size; for 1920x1080 the delta is 1080 / 60
                                // = 18.0.
                                delta = requested.width.coerceAtMost(requested.height).toFloat() / 60
                                width = requested.width.toFloat()
                                height = requested.height.toFloat()
                                source.bindTexture(uniformImageInput, GL_TEXTURE0)
                                release()
                            }

                        }
                    }
                } catch (ex: Exception) {
                    // The exception is printed, not rethrown, and the framebuffer texture is still
                    // returned.
                    ex.printStackTrace()
                } finally {
                    stopRecord()
                }
            }
        } else {
            source
        }
    }

    override fun flagAsDirty() {
        super.flagAsDirty()
    }

    override val estimatedMemoryConsumptionFactor = 1f
}
