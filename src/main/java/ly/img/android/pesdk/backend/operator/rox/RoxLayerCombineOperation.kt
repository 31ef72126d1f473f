package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import render.RenderRequest
import render.Requested

/**
 * Draws the layers of the [LayerListSettings] (stickers, texts, frames ...), bottom first, over the
 * result of the operations before it. A layer that could not draw completely marks the result
 * incomplete, so it is drawn again.
 */
class RoxLayerCombineOperation : RoxGlOperation() {

    private val layerList: LayerListSettings by stateHandlerResolve()
    private val shape: GlRect by SetupInit { GlRect() }
    private val copyProgram: GlProgramShapeDraw by SetupInit { GlProgramShapeDraw() }
    private val frameBuffer: GlFrameBufferTexture by SetupInit {
        GlFrameBufferTexture(1, 1).apply { setBehave(GLES20.GL_LINEAR) }
    }

    override val estimatedMemoryConsumptionFactor: Float = 1f

    override fun doOperation(requested: Requested): GlTexture {
        val sourceRequest = RenderRequest.obtain(requested)
        val source = try {
            requestSourceAsTexture(sourceRequest)
        } finally {
            sourceRequest.recycle()
        }
        frameBuffer.changeSize(requested.width, requested.height)
        frameBuffer.startRecord(0, true)
        try {
            shape.enable(copyProgram)
            copyProgram.setImage(source)
            shape.draw()
            shape.disable()

            // Layers are drawn over what is there; their colours are premultiplied.
            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            layerList.lockRead()
            try {
                for (settings in layerList.layerSettingsList) {
                    val layer = settings.layer as? GlLayer ?: continue
                    if (!layer.glDrawLayer(requested)) flagAsIncomplete()
                }
            } finally {
                layerList.unlockRead()
                GLES20.glDisable(GLES20.GL_BLEND)
            }
        } finally {
            frameBuffer.stopRecord()
        }
        return frameBuffer
    }
}
