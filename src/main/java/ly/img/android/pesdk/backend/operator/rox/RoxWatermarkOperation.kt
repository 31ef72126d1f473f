package ly.img.android.pesdk.backend.operator.rox

import android.graphics.RectF
import android.opengl.GLES20
import kotlin.math.min
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.WatermarkSettings
import render.RenderRequest
import render.Requested

/**
 * Draws the watermark image of [WatermarkSettings] over the result: inside the crop area, as wide
 * (its longer side) as the size times the shorter side of the crop area, kept the inset (also
 * relative to the shorter side) away from the edges its alignment names. Without an image the
 * source is handed on unchanged.
 */
class RoxWatermarkOperation : RoxGlOperation() {

    private val watermarkSettings: WatermarkSettings by stateHandlerResolve()
    private val transformSettings: TransformSettings by stateHandlerResolve()
    private val shape: GlRect by SetupInit { GlRect() }
    private val copyProgram: GlProgramShapeDraw by SetupInit { GlProgramShapeDraw() }
    private val watermarkTexture: GlImageTexture by SetupInit { GlImageTexture.LINEAR() }
    private val frameBuffer: GlFrameBufferTexture by SetupInit {
        GlFrameBufferTexture(1, 1).apply { setBehave(GLES20.GL_LINEAR) }
    }

    @Volatile
    private var imageSourceChanged = true

    override val estimatedMemoryConsumptionFactor: Float = 1f

    /** The alignment or inset changed: the watermark is placed again. */
    fun invalidatePosition() {
        flagAsDirty()
    }

    /** The size changed: the watermark is placed again. */
    fun invalidateImageSize() {
        flagAsDirty()
    }

    /** The image changed: it is loaded again before the next draw. */
    fun invalidateImageSource() {
        imageSourceChanged = true
        flagAsDirty()
    }

    override fun doOperation(requested: Requested): GlTexture {
        val sourceRequest = RenderRequest.obtain(requested)
        val source = try {
            requestSourceAsTexture(sourceRequest)
        } finally {
            sourceRequest.recycle()
        }
        val settings = watermarkSettings
        val image = settings.image ?: return source
        if (imageSourceChanged) {
            imageSourceChanged = false
            val bitmap = image.getBitmap() ?: return source
            watermarkTexture.setBitmap(bitmap)
        }
        if (watermarkTexture.width <= 1 && watermarkTexture.height <= 1) return source

        val area = transformSettings.fillCropRect(MultiRect.obtain())
        val placed = try {
            place(area, settings)
        } finally {
            area.recycle()
        }
        requested.transformation.mapRect(placed)

        frameBuffer.changeSize(requested.width, requested.height)
        frameBuffer.startRecord(0, true)
        try {
            shape.setShape(RectF(0f, 0f, requested.width.toFloat(), requested.height.toFloat()), null, requested.width, requested.height)
            shape.enable(copyProgram)
            copyProgram.setImage(source)
            shape.draw()
            shape.disable()

            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            // Top and bottom swapped: the bitmap's first row is the watermark's top.
            shape.setShape(RectF(placed.left, placed.bottom, placed.right, placed.top), null, requested.width, requested.height)
            shape.enable(copyProgram)
            copyProgram.setImage(watermarkTexture)
            shape.draw()
            shape.disable()
            GLES20.glDisable(GLES20.GL_BLEND)
        } finally {
            frameBuffer.stopRecord()
        }
        return frameBuffer
    }

    /** Where the watermark lies in [area] (image pixels). */
    private fun place(area: RectF, settings: WatermarkSettings): RectF {
        val shorterSide = min(area.width(), area.height())
        val longerSide = settings.sizeValue * shorterSide
        val aspect = watermarkTexture.width.toFloat() / watermarkTexture.height
        val width = if (aspect >= 1f) longerSide else longerSide * aspect
        val height = if (aspect >= 1f) longerSide / aspect else longerSide
        val inset = settings.insetValue * shorterSide
        val left = when (settings.alignment) {
            WatermarkSettings.Alignment.TOP_LEFT, WatermarkSettings.Alignment.BOTTOM_LEFT -> area.left + inset
            WatermarkSettings.Alignment.TOP_RIGHT, WatermarkSettings.Alignment.BOTTOM_RIGHT -> area.right - inset - width
            WatermarkSettings.Alignment.CENTER -> area.centerX() - width / 2f
        }
        val top = when (settings.alignment) {
            WatermarkSettings.Alignment.TOP_LEFT, WatermarkSettings.Alignment.TOP_RIGHT -> area.top + inset
            WatermarkSettings.Alignment.BOTTOM_LEFT, WatermarkSettings.Alignment.BOTTOM_RIGHT -> area.bottom - inset - height
            WatermarkSettings.Alignment.CENTER -> area.centerY() - height / 2f
        }
        return RectF(left, top, left + width, top + height)
    }
}
