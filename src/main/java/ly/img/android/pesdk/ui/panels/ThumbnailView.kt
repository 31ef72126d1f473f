/*
 * Renders the preview texture held by RoxLoadOperation into a small GL view, clearing it to opaque
 * black on each pass. The rect and the shape-draw program come from SetupInit delegates. While the
 * view is attached, setupView posts another invalidate, so drawing repeats for as long as it stays
 * attached.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ui.views.AbstractTextureView

/**
 * A tiny view that draws the [RoxLoadOperation.previewTexture]
 */
open class ThumbnailView(context: Context, attr: AttributeSet?) : AbstractTextureView(context, attr, 0) {
    val shapeDelegate = SetupInit(::GlRect)
    private val shape by shapeDelegate

    val shapeDrawProgramDelegate = SetupInit(::GlProgramShapeDraw)
    private val shapeDrawProgram by shapeDrawProgramDelegate

    final override fun isReady(): Boolean {
        return true
    }

    public final override fun setupView() {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        val texture = RoxLoadOperation.previewTexture
        // With no preview texture yet, only the black clear is shown, but the redraw below is
        // still scheduled.
        if (texture != null) {
            shape.enable(shapeDrawProgram)
            shapeDrawProgram.setImage(texture)

            shape.draw()
            shape.disable()
        }

        if (attached) {
            post { invalidate() }
        }
    }
}
