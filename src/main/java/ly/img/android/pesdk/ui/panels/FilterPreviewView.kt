/*
 * Draws the shared preview texture through the chosen filter on a GL texture view. setupView
 * clears the surface to opaque black, then picks a 3D LUT program, a duotone program or a plain
 * shape-draw program by the runtime type of filterAsset. setFilter and isReady both raise
 * filterChanged, and only the LUT branch consumes it, so the LUT bitmap is uploaded once per
 * change rather than on every frame. After each draw, another render is posted for as long as the
 * view stays attached.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.opengl.GLES20.GL_COLOR_BUFFER_BIT
import android.opengl.GLES20.GL_TEXTURE0
import android.opengl.GLES20.GL_TEXTURE1
import android.opengl.GLES20.glClear
import android.opengl.GLES20.glClearColor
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

open class FilterPreviewView constructor(context: Context, attrs: AttributeSet?) :
    AbstractTextureView(context, attrs, 0) {

    var filterAsset: FilterAsset? = null
    private val shape by SetupInit { GlRect() }
    private val lutProgram by SetupInit { GlProgram3DLut() }
    private val duoToneProgram by SetupInit { GlProgramDuoTone() }
    private val shapeDrawProgram by SetupInit { GlProgramShapeDraw() }
    private val lutTexture by SetupInit { GlImageTexture() }

    /**
     * setupView reads and clears this flag in a single compareAndSet, so a change raised after
     * that step stays pending for the next frame.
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
        // A local copy lets the when below smart-cast the asset, because the property is a mutable
        // var that setFilter can replace.
        val filterAsset = filterAsset

        // When no preview texture exists yet, the frame stays plain black, but the next render is
        // still posted below.
        val texture = RoxLoadOperation.previewTexture

        if (texture != null) {
            when (filterAsset) {
                is LutColorFilterAsset -> {
                    // The flag is cleared even when lutBitmap is null, and the texture then keeps
                    // whatever bitmap it held before.
                    if (filterChanged.compareAndSet(true, false)) {
                        filterAsset.lutBitmap?.let { lutTexture.setBitmap(it) }
                    }

                    lutProgram.use()
                    shape.enable(lutProgram)

                    // The program looks each uniform location up once and keeps it.
                    lutTexture.bindTexture(lutProgram.uniformLutTexture, GL_TEXTURE1)

                    lutProgram.u_hTileCount = filterAsset.horizontalTileCount.toFloat()
                    lutProgram.u_vTileCount = filterAsset.verticalTileCount.toFloat()

                    // The preview always renders the LUT at full strength, whatever intensity is
                    // set anywhere else.
                    lutProgram.u_intensity = 1f

                    lutProgram.u_texRes = filterAsset.textureResolution

                    // The image goes on unit 0 and the LUT on unit 1, so the two samplers never
                    // share a texture unit.
                    texture.bindTexture(lutProgram.uniformImageInput, GL_TEXTURE0)

                    shape.draw()
                    shape.disable()
                }
                is DuotoneFilterAsset -> {
                    duoToneProgram.use()
                    shape.enable(duoToneProgram)

                    // Intensity is fixed for the duotone preview too, here at full strength.
                    duoToneProgram.u_intensity = 1f

                    texture.bindTexture(duoToneProgram.uniformImageInput, GL_TEXTURE0)

                    duoToneProgram.darkColor = filterAsset.darkColor
                    duoToneProgram.lightColor = filterAsset.lightColor

                    shape.draw()
                    shape.disable()
                }
                else -> {
                    shape.enable(shapeDrawProgram)
                    shapeDrawProgram.setImage(texture)
                    shape.draw()
                    shape.disable()
                }
            }
        }

        // Posting the next render from inside the draw keeps frames coming; once detached, the
        // chain stops.
        if (attached) {
            post { requestRender() }
        }
    }

    open fun setFilter(filter: FilterAsset) {
        this.filterAsset = filter
        filterChanged.set(true)
    }
}
