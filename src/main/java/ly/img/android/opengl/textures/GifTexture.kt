package ly.img.android.opengl.textures

import android.opengl.GLES20
import android.util.Log
import pl.droidsonroids.gif.c_2
import ly.img.android.pesdk.utils.ThreadUtils
import java.io.InputStream
import java.util.TreeMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.math.min
import app.devicestate.GlContextObject
import decoder.GifSource
import decoder.GifDecodeOptions

class GifTexture : GlTexture2(GLES20.GL_TEXTURE_2D), AnimatedTexture {

    @JvmField
    var gifDrawable: c_2? = null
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

    override fun onAttach(textureUnit: Int) {
    }

    override fun onRelease() {
        super.onRelease()
        lock.read {
            gifDrawable?.g()
        }
    }

    fun loadGif(stream: InputStream) {
        lock.write {
            val oldDrawable = gifDrawable
            c_2(GifSource.InputStreamSource(stream), GifDecodeOptions().apply { sampleSize = '\u0001' }).also { drawable ->
                drawable.i()
                duration = 0L
                for (frameNum in 0 until drawable.d()) {
                    // Maps each frame's start time to its index, so floorKey in seekFrame finds
                    // the frame showing at a given time.
                    frameStartTimes[duration] = frameNum
                    duration += drawable.b(frameNum)
                }
                textureWidth = drawable.e()
                textureHeight = drawable.c()
                gifDrawable = drawable
            }
            // The old drawable is released only after the new one is installed, and inside the
            // write lock, so no reader holds it during release.
            oldDrawable?.g()
        }
        // Runs after the write lock is released, because the read lock is taken inside seekFrame.
        seekFrame(0, true)
    }

    fun seekFrame(timeMS: Long, stopLoopingOnFirstFrame: Boolean) {
        lock.read {
            // The key is the position within one loop: with a duration of 300 ms, 700 lands at 100
            // and picks the frame starting at or before 100. A duration of 0 (nothing loaded yet)
            // makes this throw ArithmeticException.
            frameStartTimes.floorKey(timeMS % duration)?.also {
                var selectedFrameNum = frameStartTimes.get(it)
                if (selectedFrameNum != null) {
                    if (stopLoopingOnFirstFrame && selectedFrameNum == 0) {
                        // Frame 0 is swapped for frame 1 when requested; a single-frame image
                        // stays on 0 because size - 1 is 0.
                        selectedFrameNum = min(1, frameStartTimes.size - 1)
                    }
                    try {
                        val gifDrawable1: c_2? = gifDrawable
                        // Seeking is skipped when the wanted frame is already current.
                        if (gifDrawable1 != null && gifDrawable1.a() != selectedFrameNum) {
                            gifDrawable1.h(selectedFrameNum)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun getTextureHeight(): Int = textureHeight

    override fun getTextureWidth(): Int = textureWidth

    override fun isExternalTexture(): Boolean = false

    override fun updateTexture(): Boolean {
        lock.read {
            val gifDrawable1 = gifDrawable ?: return false
            attach()
            if (textureHandle != -1) {
                // Retry the upload a few times, freeing memory between attempts
                var tries = 5
                while (tries-- > 0) {
                    var tries2 = 10
                    while (tries2-- > 0) {
                        GLES20.glBindTexture(textureTarget, textureHandle)
                        gifDrawable1.f(textureTarget)
                        // Success returns at once; otherwise each attempt asks for garbage
                        // collection and releases GL thread requests, up to 50 attempts with a 1
                        // ms pause after every 10.
                        if (!GlContextObject.isObjectDynamic()) {
                            textureChanged()
                            return true
                        }

                        ThreadUtils.getGlThread()?.also {
                            System.gc()
                            it.releaseRequests()
                        }
                    }
                    Thread.sleep(1)
                }
                return false
            }
            Log.e("Texture", "Error loading texture.")
            return false
        }
    }

}
