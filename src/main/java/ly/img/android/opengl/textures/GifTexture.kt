/*
 * Keeps an animated GIF's current frame in a GL texture. loadGif decodes the stream, stores each
 * frame's start time in a sorted map and allocates one ARGB bitmap. seekFrame maps a time to a
 * frame and decodes that frame into the bitmap. bindTexture uploads the bitmap when the frame has
 * changed or the handle is zero. A fair read/write lock guards the decoder, bitmap and frame
 * state: loads and seeks take the write lock, and binds take the read lock.
 */
package ly.img.android.opengl.textures

import android.opengl.GLES20
import android.graphics.Bitmap
import android.opengl.GLUtils
import pl.droidsonroids.gif.GifDecoder
import java.io.InputStream
import java.util.TreeMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.math.min
import pl.droidsonroids.gif.InputSource as GifSource
import pl.droidsonroids.gif.GifOptions as GifDecodeOptions

class GifTexture : GlTexture() {

    @JvmField
    var gifDrawable: GifDecoder? = null
    @JvmField
    var duration: Long = 0
    @JvmField
    var textureWidth: Int = 1
    @JvmField
    var textureHeight: Int = 1

    @JvmField
    val frameStartTimes = TreeMap<Long, Int>()

    @JvmField
    val lock = ReentrantReadWriteLock(true)

    /** The decoded picture of the current frame, uploaded on the next bind when [frameChanged]. */
    private var frameBitmap: Bitmap? = null
    /**
     * A value of -1 means no frame has been decoded into the bitmap, so the next seek decodes one.
     */
    private var currentFrame = -1
    private var frameChanged = false

    override val width: Int
        get() = textureWidth

    override val height: Int
        get() = textureHeight

    override fun onRelease() {
        super.onRelease()
        // The texture is gone with the context: the current frame is uploaded again on the next bind.
        frameChanged = true
    }

    fun loadGif(stream: InputStream) {
        lock.write {
            val oldDrawable = gifDrawable
            // A sample size of 1 decodes at full size, so the bitmap dimensions match width and
            // height.
            GifDecoder(GifSource.InputStreamSource(stream), GifDecodeOptions().apply { setInSampleSize(1) }).also { drawable ->
                duration = 0L
                frameStartTimes.clear()
                for (frameNum in 0 until drawable.numberOfFrames) {
                    frameStartTimes[duration] = frameNum
                    duration += drawable.getFrameDuration(frameNum)
                }
                textureWidth = drawable.width
                textureHeight = drawable.height
                gifDrawable = drawable
                frameBitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888)
                currentFrame = -1
            }
            // The old decoder is recycled only after the new one is installed, while the write
            // lock is still held.
            oldDrawable?.recycle()
        }
        // Runs after the write lock is released; seekFrame takes the lock itself.
        seekFrame(0, true)
    }

    fun seekFrame(timeMS: Long, stopLoopingOnFirstFrame: Boolean) {
        lock.write {
            // The time wraps by the total duration, and floorKey picks the last frame that starts
            // at or before it; 400 gives 400 % 350 = 50, which maps to key 0 and frame 0.
            frameStartTimes.floorKey(timeMS % duration)?.also {
                var selectedFrameNum = frameStartTimes.get(it)
                if (selectedFrameNum != null) {
                    // Frame 0 becomes frame 1, or stays 0 when the GIF has a single frame, because
                    // min(1, 0) = 0.
                    if (stopLoopingOnFirstFrame && selectedFrameNum == 0) {
                        selectedFrameNum = min(1, frameStartTimes.size - 1)
                    }
                    try {
                        val gifDrawable1: GifDecoder? = gifDrawable
                        val bitmap = frameBitmap
                        // Decoding is skipped when the selected frame is already in the bitmap.
                        if (gifDrawable1 != null && bitmap != null && currentFrame != selectedFrameNum) {
                            gifDrawable1.seekToFrame(selectedFrameNum, bitmap)
                            currentFrame = selectedFrameNum
                            frameChanged = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /** Uploads the current frame when it changed since the last bind, then binds the texture. */
    override fun bindTexture(location: Int, slot: Int) {
        lock.read {
            val bitmap = frameBitmap
            if (bitmap != null && (frameChanged || textureHandle == 0)) {
                GLES20.glBindTexture(textureTarget, obtainHandle())
                GLUtils.texImage2D(textureTarget, 0, bitmap, 0)
                frameChanged = false
            }
        }
        super.bindTexture(location, slot)
    }
}
