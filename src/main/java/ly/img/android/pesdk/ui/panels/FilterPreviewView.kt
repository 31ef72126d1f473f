package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.opengl.GLES20.GL_COLOR_BUFFER_BIT
import android.opengl.GLES20.GL_TEXTURE0
import android.opengl.GLES20.GL_TEXTURE1
import android.opengl.GLES20.glClear
import android.opengl.GLES20.glClearColor
import android.opengl.GLES20.glUniform1f
import android.util.AttributeSet
import ly.img.android.opengl.canvas.GlRect
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.programs.GlProgram3DLut
import ly.img.android.opengl.programs.GlProgramDuoTone
import ui.views.AbstractTextureView

/**
 * Draws a single preview of the current preview texture with the selected filter applied, choosing
 * the GL program by the asset's type.
 */
open class FilterPreviewView constructor(context: Context, attrs: AttributeSet?) :
    AbstractTextureView(context, attrs, 0) {

    var filterAsset: FilterAsset? = null
    private val shape by SetupInit { GlRect() }
    private val lutProgram by SetupInit { GlProgram3DLut() }
    private val duoToneProgram by SetupInit { GlProgramDuoTone() }
    private val shapeDrawProgram by SetupInit { GlProgramShapeDraw() }
    private val lutTexture by SetupInit { GlImageTexture() }

    /**
     * Set whenever the filter may differ from what was last uploaded, and cleared on the draw that
     * uploads the LUT bitmap.
     */
    private val filterChanged = AtomicBoolean(false)

    final override fun isReady(): Boolean {
        // Force the LUT texture to be reloaded on the next draw
        filterChanged.set(true)
        return true
    }

    final override fun setupView() {
        glClearColor(0f, 0f, 0f, 1f)
        glClear(GL_COLOR_BUFFER_BIT)
        // Copied to a local once so the type checks below smart-cast and stay valid even if the
        // property changes mid-draw.
        val filterAsset = filterAsset

        val texture = RoxLoadOperation.previewTexture

        // With no preview texture nothing is drawn beyond the black clear, but a render is still
        // requested below.
        if (texture != null) {
            when (filterAsset) {
                is LutColorFilterAsset -> {
                    // compareAndSet makes the bitmap upload happen once per change rather than on
                    // every frame.
                    if (filterChanged.compareAndSet(true, false)) {
                        lutTexture.bitmap = filterAsset.lutBitmap
                    }

                    lutProgram.use(false)
                    shape.bindProgram(lutProgram)

                    val lutTextureLocation = lutProgram.lutTextureLocation
                    // A location of -1 means not yet looked up, so each uniform location is found
                    // once and then cached on the program.
                    if (lutTextureLocation == -1) {
                        lutProgram.lutTextureLocation = lutProgram.findUniformLocation("u_lutTexture")
                    }
                    lutTexture.bindTexture(lutProgram.lutTextureLocation, GL_TEXTURE1)

                    val hTileCount = filterAsset.horizontalTileCount
                    if (lutProgram.hTileCountLocation == -1) {
                        lutProgram.hTileCountLocation = lutProgram.findUniformLocation("u_hTileCount")
                    }
                    glUniform1f(lutProgram.hTileCountLocation, hTileCount)

                    val vTileCount = filterAsset.verticalTileCount
                    if (lutProgram.vTileCountLocation == -1) {
                        lutProgram.vTileCountLocation = lutProgram.findUniformLocation("u_vTileCount")
                    }
                    glUniform1f(lutProgram.vTileCountLocation, vTileCount)

                    if (lutProgram.intensityLocation == -1) {
                        lutProgram.intensityLocation = lutProgram.findUniformLocation("u_intensity")
                    }
                    // The preview always shows the LUT at full intensity, whatever the user's
                    // intensity setting is.
                    glUniform1f(lutProgram.intensityLocation, 1f)

                    val texRes = filterAsset.textureResolution
                    if (lutProgram.texResLocation == -1) {
                        lutProgram.texResLocation = lutProgram.findUniformLocation("u_texRes")
                    }
                    glUniform1f(lutProgram.texResLocation, texRes)

                    if (lutProgram.imageLocation == -1) {
                        lutProgram.imageLocation = lutProgram.findUniformLocation("u_image")
                    }
                    texture.bindTexture(lutProgram.imageLocation, GL_TEXTURE0)

                    shape.bindBuffers()
                    shape.unbindBuffers()
                }
                is DuotoneFilterAsset -> {
                    duoToneProgram.use(false)
                    shape.bindProgram(duoToneProgram)

                    if (duoToneProgram.intensityLocation == -1) {
                        duoToneProgram.intensityLocation = duoToneProgram.findUniformLocation("u_intensity")
                    }
                    // Intensity is fixed for the duotone preview too, here at zero.
                    glUniform1f(duoToneProgram.intensityLocation, 0f)

                    if (duoToneProgram.imageLocation == -1) {
                        duoToneProgram.imageLocation = duoToneProgram.findUniformLocation("u_image")
                    }
                    texture.bindTexture(duoToneProgram.imageLocation, GL_TEXTURE0)

                    duoToneProgram.setFirstColor(filterAsset.firstColor)
                    duoToneProgram.setSecondColor(filterAsset.secondColor)

                    shape.bindBuffers()
                    shape.unbindBuffers()
                }
                else -> {
                    shapeDrawProgram.use(false)
                    shape.bindProgram(shapeDrawProgram)
                    shapeDrawProgram.setTexture(texture)
                    shape.bindBuffers()
                    shape.unbindBuffers()
                }
            }
        }

        // Another render is only scheduled while attached, so a detached view stops redrawing.
        if (attached) {
            post { requestRender() }
        }
    }

    /**
     * Setting the flag makes the next draw of a LUT asset upload its bitmap.
     */
    open fun setFilter(filter: FilterAsset) {
        this.filterAsset = filter
        filterChanged.set(true)
    }
}
