package ly.img.android.opengl.textures

import android.graphics.Matrix
import android.graphics.RectF
import android.opengl.GLES20
import app.devicestate.GlContextObject
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * The source picture of the editor as a texture: [setSource] loads the picture of an [ImageSource]
 * (on the GL thread); [drawRegion] draws a part of it into a frame buffer. Until a picture is
 * loaded [texture] is null; a context loss drops the texture and calls [onInvalidate].
 */
class EmptyBitmap : GlContextObject() {

    /** Called when the loaded picture was dropped or replaced, so the result must be drawn again. */
    var onInvalidate: (() -> Unit)? = null

    /** The texture of the loaded picture, null while none is loaded. */
    var texture: GlImageTexture? = null
        private set

    private var shape: GlRect? = null
    private var program: GlProgramShapeDraw? = null
    private val transform = Matrix()
    private val imageRect = RectF()
    private val targetRect = RectF()

    /** Loads the picture of [source]; a source without a picture leaves no texture. */
    fun setSource(source: ImageSource) {
        texture?.releaseGlContext()
        texture = source.getBitmap()?.let { bitmap ->
            GlImageTexture().apply {
                setBehave(GLES20.GL_LINEAR)
                setBitmap(bitmap)
            }
        }
        onInvalidate?.invoke()
    }

    /**
     * Draws the part [region] (in picture pixels) of the picture over the whole of [target].
     * Returns false when no picture is loaded. [finalQuality] asks for mipmap-free linear scaling
     * even when the region is drawn much smaller (the export).
     */
    fun drawRegion(region: RectF, target: GlFrameBufferTexture, finalQuality: Boolean): Boolean {
        val picture = texture ?: return false
        if (region.width() <= 0f || region.height() <= 0f) return false
        picture.setBehave(if (finalQuality) GLES20.GL_LINEAR else GLES20.GL_NEAREST)
        val drawShape = shape ?: GlRect().also { shape = it }
        val drawProgram = program ?: GlProgramShapeDraw().also { program = it }
        imageRect.set(0f, 0f, picture.width.toFloat(), picture.height.toFloat())
        targetRect.set(0f, 0f, target.width.toFloat(), target.height.toFloat())
        transform.setRectToRect(region, targetRect, Matrix.ScaleToFit.FILL)
        drawShape.setShape(imageRect, transform, target.width, target.height)
        target.startRecord(0, true)
        try {
            drawShape.enable(drawProgram)
            drawProgram.setImage(picture)
            drawShape.draw()
            drawShape.disable()
        } finally {
            target.stopRecord()
        }
        return true
    }

    override fun onRelease() {
        texture?.releaseGlContext()
        texture = null
        program?.releaseGlContext()
        program = null
        onInvalidate?.invoke()
    }
}
