package ly.img.android.pesdk.backend.operator.rox.saver

import android.graphics.Bitmap
import android.os.SystemClock
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.utils.AppContext
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Saves the edited image (the crop area at full resolution) as a compressed picture of [format] to
 * the output uri of the [EditorSaveState]. One chunk does the whole picture once the render graph has
 * drawn it completely; until then each chunk asks again.
 */
abstract class RoxSaverImage(
    saveOperation: RoxSaveOperation,
    private val format: Bitmap.CompressFormat,
    private val quality: Int,
) : AbstractRoxSaver(saveOperation) {

    /** Reads the pixels of a result that is not a frame buffer already. */
    private val readBuffer: GlFrameBufferTexture by SetupInit { GlFrameBufferTexture(1, 1) }

    private var benchStart = 0L

    /** Time the export has worked so far, in milliseconds. */
    var exportTimeInMs = 0L
        private set

    override fun startExport() {
        exportTimeInMs = 0L
    }

    override fun startChunkBench() {
        benchStart = SystemClock.uptimeMillis()
    }

    override fun interruptChunkBench() {
        exportTimeInMs += SystemClock.uptimeMillis() - benchStart
    }

    override fun processChunk(step: Int): ProcessResult {
        val area = stateHandler.getStateModel(TransformSettings::class.java).fillCropRect(MultiRect.obtain())
        val texture = try {
            requestTile(area)
        } finally {
            area.recycle()
        } ?: return ProcessResult.INIT_PHASE
        updatePreviewTexture(texture)
        val frameBuffer = texture as? GlFrameBufferTexture ?: readBuffer.also { it.copyFrom(texture) }
        val bitmap = frameBuffer.readBitmap()
        try {
            val uri = stateHandler.getStateModel(EditorSaveState::class.java).outputUri
                ?: throw IllegalStateException("No output uri to save the image to")
            val stream = AppContext.get().contentResolver.openOutputStream(uri)
                ?: throw FileNotFoundException("Can not write to $uri")
            if (!stream.use { bitmap.compress(format, quality, it) }) {
                throw IOException("Can not write the image to $uri")
            }
        } finally {
            bitmap.recycle()
        }
        return ProcessResult.DONE
    }

    override fun finishingExport() {
        readBuffer.releaseGlContext()
    }
}

/** Saves the edited image as a PNG (lossless; the quality is ignored by the format). */
class RoxSaverPNG(saveOperation: RoxSaveOperation) :
    RoxSaverImage(saveOperation, Bitmap.CompressFormat.PNG, 100)

/** Saves the edited image as a JPEG of high quality (95 of 100). */
class RoxSaverJPEG(saveOperation: RoxSaveOperation) :
    RoxSaverImage(saveOperation, Bitmap.CompressFormat.JPEG, 95)
