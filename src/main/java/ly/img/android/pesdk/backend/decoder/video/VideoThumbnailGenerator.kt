/*
 * Queues thumbnail requests for video sources and renders them one at a time on a dedicated
 * HandlerThread, using a GL capture object that draws the decoded frame into a framebuffer texture
 * and reads it back as a Bitmap. Callers share one instance through a counted singleton: acquire
 * raises the counter and release lowers it, dropping the value at zero. The singleton is built
 * with internalRelease as its release function, which frees the capture and stops the thread.
 * requestThumbnail files requests into per-source maps keyed by time and posts a message, and
 * processRequests drains them, writing each result and firing callbacks.
 */
package ly.img.android.pesdk.backend.decoder.video

import gl.ByteBufferCache
import app.devicestate.GlContextObject
import ly.img.android.pesdk.utils.MathUtils
import app.pool.Releasable

import android.graphics.Bitmap
import android.opengl.GLES20.GL_LINEAR
import android.os.Handler
import android.os.HandlerThread
import android.os.Message

import java.io.Closeable
import java.util.LinkedList
import java.util.TreeMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.concurrent.write

import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlVideoSourceTexture
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.utils.emptyBitmap
import ly.img.android.pesdk.utils.FinalizingHolder
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * This class has ability to extract images from a video file
 */
class VideoThumbnailGenerator private constructor() : Releasable {

    companion object {
        /**
         * The factory lambda builds a new generator when the reference has no value;
         * internalRelease is handed over as the release function for a dropped instance.
         */
        private val singletonReference = SingletonReference(release = VideoThumbnailGenerator::internalRelease) {
            VideoThumbnailGenerator()
        }
        /**
         * Each acquire must be balanced by one release or close, because release only drops the
         * instance once the counter falls to zero.
         */
        fun acquire(): VideoThumbnailGenerator {
            // Access counter will be incremented. One could call release() if instance ist not needed anymore.
            singletonReference.accessCounter.getAndIncrement()
            return singletonReference.value
        }

    }

    /**
     * Closing lowers the shared access counter just like release, so it must not be combined with
     * a separate release for the same acquire.
     */
    override fun close() = release()

    /**
     * Guards captureReference, which both getCaptureInstance and the capture's own onRelease read
     * and clear.
     */
    private val captureCacheLock = ReentrantLock()
    /**
     * The holder frees the capture object's GL objects when it is finalized with a capture left.
     */
    private var captureReference = FinalizingHolder<GlVideoCapture> { it.releaseGlContext() }
    /**
     * Holds the GL textures used to turn one decoded frame into a Bitmap; every public step checks
     * isNotReleased under releaseLock, so calls after onRelease return without touching GL
     * objects.
     */
    inner class GlVideoCapture : GlContextObject() {
        val releaseLock = ReentrantLock(true)
        /**
         * If it is true this object can be reused.
         * In other way it is guaranty that no other method is running.
         */
        var isNotReleased = true

        val videoTexture = GlVideoSourceTexture().also {
            it.setBehave(GL_LINEAR)
        }
        /**
         * Starts at 1x1 and is resized in getBitmap to the thumbnail size of each request.
         */
        val copyTexture = GlFrameBufferTexture(1, 1).also {
            it.setBehave(GL_LINEAR)
        }
        val bufferCache = FinalizingHolder<ByteBufferCache>()

        /**
         * Last source accepted by ensureSource; getThumbnail compares it with the requested source
         * to detect a source switch during reading.
         */
        private var currentVideoSource: VideoSource? = null

        /**
         * The flag is cleared first under releaseLock so any waiting method sees a released
         * capture; clearing captureReference then makes getCaptureInstance build a fresh capture
         * on the next request.
         */
        override fun onRelease() {
            releaseLock.withLock {
                isNotReleased = false
                captureCacheLock.withLock {
                    captureReference.apply {
                        value?.also { releaseCallback(it) }
                        value = null
                    }
                }
                // Release GPU stuff
                videoTexture.releaseGlContext()
                copyTexture.releaseGlContext()
            }
        }

        /**
         * Make shore the correct Source is set
         */
        fun ensureSource(source: VideoSource) {
            // On a released capture the source is not stored, so getThumbnail returns without a
            // retry.
            releaseLock.withLock {
                if (isNotReleased) {
                    currentVideoSource = source

                    videoTexture.setSource(source)
                }
            }
        }

        /**
         * Runs on the GL thread and returns null once released. The size is only reduced when the
         * texture exceeds both requested bounds; otherwise the native size is kept.
         */
        fun getBitmap(width: Int, height: Int): Bitmap? {
            return ThreadUtils.requireGlThread().runOnGlThread {
                releaseLock.withLock {
                    if (isNotReleased) {
                        val videoTexture: GlVideoSourceTexture = this.videoTexture
                        // create thumb and copy new buffer into the thumb
                        val textureWidth = videoTexture.width
                        val textureHeight = videoTexture.height
                        val size = intArrayOf(textureWidth, textureHeight)
                        if (textureWidth > width && textureHeight > height) {
                            // The side with the smaller texture-to-request ratio is set to the
                            // requested value and the other scaled to keep aspect, so the result
                            // covers the box. Example: 1920x1080 into 512x512 gives 3.75 > 2.11,
                            // so height becomes 512 and width round(1920*512/1080) = 910. maxOf
                            // with 1 avoids division by zero.
                            if (textureWidth / maxOf(width.toFloat(), 1f)
                                <= size[1] / maxOf(height.toFloat(), 1f)
                            ) {
                                val oldWidth = size[0]
                                size[0] = width
                                size[1] =
                                    MathUtils.round((size[1] * width).toDouble() / oldWidth)
                            } else {
                                val oldHeight = size[1]
                                size[1] = height
                                size[0] =
                                    MathUtils.round((size[0] * height).toDouble() / oldHeight)
                            }
                        }

                        val multiRect: MultiRect
                        // For 90 or 270 degree rotation the output size and the source bounds are
                        // swapped so the frame keeps its displayed orientation.
                        if (videoTexture.rotation % 180 != 0) {
                            // switch width and heigh
                            copyTexture.changeSize(size[1], size[0])
                            multiRect = MultiRect.obtainWithBoundsInt(
                                0,
                                0,
                                videoTexture.height,
                                videoTexture.width
                            )
                        } else {
                            copyTexture.changeSize(size[0], size[1])
                            multiRect =
                                MultiRect.obtainWithBoundsInt(0, 0, videoTexture.width, videoTexture.height)
                        }

                        copyTexture.drawTexture(videoTexture, multiRect, multiRect.width().toInt(), multiRect.height().toInt())
                        // The rect comes from a pool and is returned here, after drawing has used
                        // it.
                        multiRect.recycle2()

                        // The read bitmap is the value of the lambda and therefore of getBitmap.
                        copyTexture.readBitmap()
                    } else {
                        null
                    }
                }
            }
        }

        /**
         * Wait for next frame and sets the current image in the [videoTexture].
         */
        fun waitForNextFame(timeInNano: Long) = releaseLock.withLock {
            if (isNotReleased) {
                videoTexture.waitForNextFame(timeInNano)
            }
        }

        /**
         * Order matters: the source is set, the decoder is advanced to the wanted time, then the
         * frame is read.
         */
        fun getThumbnail(
            source: VideoSource,
            timeInNano: Long,
            width: Int,
            height: Int
        ): Bitmap? {
            ensureSource(source)

            waitForNextFame(timeInNano)
            val bitmap = getBitmap(width, height)

            // If videoSource was changed during reading the bitmap; read it again
            return if (isNotReleased && source != currentVideoSource) {
                // So the bitmap could be null
                var newBitmap: Bitmap? = null
                try {
                    newBitmap = getThumbnail(source, timeInNano, width, height)
                } catch (ignore: Exception) {
                }

                newBitmap
            } else {
                bitmap
            }
        }

        /**
         * processRequests uses this time to pick the next request so decoding moves forward from
         * the current frame.
         */
        val presentationTimeInNano: Long
            get() {
                return videoTexture.surfacePresentationTimeInNano
            }
    }

    /**
     * Equality and hash use only source and time, so two requests for the same frame match
     * whatever their size or callback.
     */
    class FrameRequest(
        val videoSource: VideoSource,
        val timeInNanoseconds: Long,
        width: Int,
        height: Int,
        internal var callback: ((request: FrameRequest) -> Unit)?,
        internal var pairRequest: FrameRequest? = null,
        var payload: Long = 0L
    ) : Closeable {
        /**
         * Setting a result also sets it on the paired request, and through it on the whole chain.
         */
        var result: Bitmap = emptyBitmap
            set(value) {
                field = value
                pairRequest?.result = value
            }

        /**
         * Requested width; while this request is not canceled, the larger one of this and the paired request.
         */
        val width: Int = width
            get() {
                // Example: this asks 256, pair asks 512, so width is 512; if this request is
                // canceled only the pair's 512 counts.
                val pair = pairRequest ?: return field
                val pairWidth = pair.width
                return if (canceled) pairWidth else maxOf(pairWidth, field)
            }

        /**
         * Requested height; while this request is not canceled, the larger one of this and the paired request.
         */
        val height: Int = height
            get() {
                val pair = pairRequest ?: return field
                val pairHeight = pair.height
                return if (canceled) pairHeight else maxOf(pairHeight, field)
            }

        private var ownCanceled = false
        var canceled: Boolean
            get() {
                // With a pair the request counts as canceled only when both it and its pair are
                // canceled, so the shared frame is still rendered while one caller waits.
                return pairRequest?.let { it.canceled && ownCanceled } ?: ownCanceled
            }
            set(value) {
                ownCanceled = value
            }

        /**
         * Returned to callers as a Closeable; closing only marks it canceled, and processRequests
         * skips decoding for canceled requests.
         */
        override fun close() {
            canceled = true
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as FrameRequest

            if (videoSource != other.videoSource) return false
            if (timeInNanoseconds != other.timeInNanoseconds) return false

            return true
        }

        override fun hashCode(): Int {
            var result = videoSource.hashCode()
            result = 31 * result + timeInNanoseconds.hashCode()
            return result
        }

        /**
         * Callbacks run pair first, then this one; the callback is set to null after it is
         * invoked.
         */
        internal fun triggerCallback() {
            pairRequest?.triggerCallback()
            if (!canceled) {
                callback!!.invoke(this)
                callback = null
            }
        }

    }

    /**
     * Synchronized so concurrent releases see one consistent counter; at or below zero it is reset
     * to 0 and the value replaced by null.
     */
    override fun release() {
        synchronized(singletonReference) {
            if (singletonReference.accessCounter.decrementAndGet() <= 0) {
                singletonReference.lock.write {
                    singletonReference.accessCounter.set(0)
                    singletonReference.replaceValue(null)
                }
            }
        }
    }

    /**
     * Each map holds the requests of one source keyed by time; sources keep insertion order and
     * only the first map is processed until it is empty.
     */
    private var requestsPerSource = LinkedList<TreeMap<Long, FrameRequest>>()
    /**
     * Guards requestsPerSource and every map in it between callers and the processing thread.
     */
    private val requestLock = ReentrantLock(true) // Fair locking

    /**
     * Handler callback on the processing thread; it drains all queued requests and returns false.
     */
    private val processRequests: (Message) -> Boolean = {
        requestLoop@ while (true) {
            // The outer loop ends when no source map is left.
            val requests: TreeMap<Long, FrameRequest> = requestLock.withLock { requestsPerSource.firstOrNull() } ?: break@requestLoop

            while (true) {
                // Stops processing when no capture could be created on the GL thread.
                val captureInstance = getCaptureInstance() ?: break@requestLoop

                // Takes the earliest request at or after the current frame, else the earliest
                // overall. Example: frame at 5s with requests at 2s and 7s handles 7s first, then
                // 2s.
                requestLock
                    .withLock { requests.ceilingEntry(captureInstance.presentationTimeInNano) ?: requests.firstEntry() }
                    ?.also { currentRequest ->
                        val thumbRes = if (currentRequest.value.canceled) {
                            // Canceled requests get an empty bitmap without any decoding.
                            emptyBitmap
                        } else {
                            captureInstance.getThumbnail(
                                currentRequest.value.videoSource,
                                currentRequest.value.timeInNanoseconds,
                                currentRequest.value.width,
                                currentRequest.value.height
                            ) ?: emptyBitmap
                        }
                        // WRITE result in request
                        val request = currentRequest.value

                        // Removal happens under the lock because requestThumbnail can add to the
                        // same map meanwhile; an empty map is dropped so the next source is
                        // processed.
                        requestLock.withLock {
                            request.result = thumbRes
                            requests.remove(request.timeInNanoseconds)
                            if (requests.isEmpty()) {
                                requestsPerSource.remove(requests)
                            }
                        }

                        // The callback runs outside the lock so it may queue further requests.
                        if (!request.canceled) request.triggerCallback()
                    }
                    ?: break
            }
            // Fake Endless Loop
        }
        false
    }


    /**
     * Requests a thumbnail; [callback] is invoked once it is available.
     */
    fun requestThumbnail(
        videoSource: VideoSource,
        timeInNanoseconds: Long,
        thumbnailWidth: Int,
        thumbnailHeight: Int,
        callback: (request: FrameRequest) -> Unit
    ): Closeable = requestThumbnail(videoSource, timeInNanoseconds, thumbnailWidth, thumbnailHeight, 0L, callback)

    /**
     * Requests a thumbnail; [callback] is invoked once it is available.
     */
    fun requestThumbnail(
        videoSource: VideoSource,
        timeInNanoseconds: Long,
        thumbnailWidth: Int,
        callback: (request: FrameRequest) -> Unit
    ): Closeable = requestThumbnail(videoSource, timeInNanoseconds, thumbnailWidth, thumbnailWidth, 0L, callback)

    /**
     * Requests a thumbnail; [callback] is invoked once it is available.
     */
    fun requestThumbnail(videoSource: VideoSource, timeInNanoseconds: Long, callback: (request: FrameRequest) -> Unit): Closeable =
        requestThumbnail(videoSource, timeInNanoseconds, 512, 512, 0L, callback)

    /**
     * Requests a thumbnail; [callback] is invoked once it is available.
     */
    fun requestThumbnail(
        videoSource: VideoSource,
        timeInNanoseconds: Long,
        thumbnailWidth: Int,
        thumbnailHeight: Int,
        payload: Long,
        callback: (request: FrameRequest) -> Unit
    ): Closeable = FrameRequest(
        videoSource, timeInNanoseconds, thumbnailWidth, thumbnailHeight,
        callback, null, payload
    ).also { requestThumbnail(it) }

    /**
     * Finds the map whose first request has the same source, or appends a new one; a request for
     * an already queued time replaces the old entry.
     */
    fun requestThumbnail(
        request: FrameRequest
    ) {
        requestLock.withLock {
            (
                    requestsPerSource.firstOrNull { it.firstEntry()?.value?.videoSource == request.videoSource }
                    ?: TreeMap<Long, FrameRequest>().also { requestsPerSource.add(it) }
                    ).also { requests ->
                    requests.put(request.timeInNanoseconds, request)?.also { oldRequest: FrameRequest ->
                        if (oldRequest.callback != request.callback) {
                            // A different callback for the same slot links the new request to the
                            // replaced one. The same callback just revives the earlier request if
                            // it was canceled.
                            request.pairRequest = oldRequest
                        } else {
                            oldRequest.canceled = false
                        }
                    }
                }
        }

        // Wakes the processing thread, which picks the request up together with all others.
        triggerProcessing()
    }

    private var frameProcessorThread: HandlerThread
    private var frameProcessorHandler: Handler?

    init {
        frameProcessorThread = HandlerThread("video decoder").also {
            it.start()
        }
        frameProcessorHandler = Handler(
            frameProcessorThread.looper, processRequests
        )
    }

    /**
     * One pending message is enough because processRequests drains every queue before returning.
     */
    private fun triggerProcessing() {
        frameProcessorHandler?.also { handler ->
            if (!handler.hasMessages(0)) {
                handler.sendEmptyMessage(0)
            }
        }
    }

    /**
     * Under captureCacheLock, reuses the held capture or builds one on the GL thread; null is
     * returned when that thread yields no capture.
     */
    private fun getCaptureInstance(): GlVideoCapture? {
        captureCacheLock.withLock {
            val valueLock = captureReference.valueLock
            valueLock.locked = true
            val reference = valueLock.holder

            var localValue = reference.value
            if (localValue == null) {
                localValue = ThreadUtils.requireGlThread().runOnGlThread { GlVideoCapture() }
                    ?: return null
                reference.value = localValue
            }

            return localValue
        }
    }

    /**
     * Frees the capture and stops the thread when the instance is collected without an explicit
     * release.
     */
    fun finalize() {
        internalRelease()
    }

    /**
     * The capture's GL objects are freed through the holder's callback; quitSafely lets already
     * due messages finish before the thread ends.
     */
    internal fun internalRelease() {
        captureReference.apply {
            value?.also { releaseCallback(it) }
            value = null
        }
        frameProcessorThread.quitSafely()
    }
}
