/*
 * Renders one image sticker as a GPU layer and lets the user tap, move, scale and rotate it.
 * CacheLoadTask decodes the sticker image on a worker thread. It sizes the image from the
 * sticker's on-screen pixel area and draws it into a canvas texture. For temporary assets it also
 * starts a segmentation run whose mask drives background removal. onDrawLayer draws that texture
 * through the sticker shader, using matrices built from the settings' normalized position, size
 * and rotation, and in preview it queues another cache load after each frame. Touch handling turns
 * gesture differences into snapped, clamped transform values and writes them back to the settings,
 * and glSetup must run before any cache load can start.
 */
package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.opengl.GLES20
import ly.img.android.pesdk.utils.AppContext
import app.devicestate.GlLayerRect
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import ly.img.android.pesdk.backend.ai.SegmentationHelper
import ly.img.android.pesdk.backend.bgremoval.StickerBackgroundRemovalSupport
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.layer.EdgeUIElement
import ly.img.android.pesdk.ui.layer.CropFrameLayer
import ly.img.android.pesdk.utils.TouchTracker
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.ClampUtils
import ly.img.android.opengl.textures.CanvasTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import app.pool.ResourceHolder
import app.pool.TransformMatrix
import render.Requested as RenderRequest2
import kotlin.math.roundToLong
import segmentation.SegmentationHolder
import app.evridex.shaders.StickerProgram
import snapping.SnapRenderer

/**
 * Keeps the sticker's decoded image in glTexture, sized by pixel count rather than fixed
 * dimensions, and derives every matrix and rect from the settings' normalized transform on each
 * call.
 */
@SuppressLint("ViewConstructor")
open class ImageStickerLayer(
    stateHandler: StateHandler, val settings: ImageStickerLayerSettings
) : SpriteLayer(stateHandler, settings) {

    /**
     * CACHE_THRESHOLD is a pixel count (512 × 32 = 16384). It is both the smallest cache size that
     * is ever loaded and the smallest size change that triggers a reload. The snap values below
     * are read once when a layer builds its SnapRenderer, so reassigning them later does not
     * change layers that already exist.
     */
    companion object {

        // threshold for cache size
        @JvmField
        var CACHE_THRESHOLD = 512L * 32L

        /**
         * The range where the guide lines snap, in display pixel size.
         */
        @JvmField
        var SNAP_RANGE_IN_DP = 10f

        /**
         * In percent of the maximum range
         */
        @JvmStatic
        var SNAP_PADDING_TOP = 0.05f

        /**
         * In percent of the maximum range
         */
        @JvmStatic
        var SNAP_PADDING_LEFT = 0.05f

        /**
         * In percent of the maximum range
         */
        @JvmStatic
        var SNAP_PADDING_RIGHT = 0.05f

        /**
         * In percent of the maximum range
         */
        @JvmStatic
        var SNAP_PADDING_BOTTOM = 0.05f

        /**
         * Both centre flags are passed to SnapRenderer together with the padding values.
         */
        @JvmStatic
        var SNAP_TO_VERTICAL_CENTER = true

        @JvmStatic
        var SNAP_TO_HORIZONTAL_CENTER = true

        /**
         * The rotation the Image will snap
         */
        @JvmField
        var SORTED_ROTATION_SNAP_POINTS_90 = floatArrayOf(0f, 90f, 180f, 270f, 360f)

        @JvmField
        var SORTED_ROTATION_SNAP_POINTS_45 =
            floatArrayOf(0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f)

        /**
         * Rotation snapping uses the 45-degree list unless this field is reassigned before a layer
         * is created.
         */
        @JvmField
        var SORTED_ROTATION_SNAP_POINTS = SORTED_ROTATION_SNAP_POINTS_45

        /**
         * Target length of the shorter edge of the image that is decoded for segmentation.
         */
        private const val MASK_SIZE_IN_PIXEL = 256

        // Opaque dark gray drawn outside of the frame
        private val OUTSIDE_COLOR_RGBA = floatArrayOf(0.09411765f, 0.09411765f, 0.09411765f, 1f)
    }

    /* ***********************************************************************************************
     *                                          Attributes
     ************************************************************************************************/
    open lateinit var glTexture: GlTexture
    /**
     * Starts as a 1×1 placeholder in glSetup, so a width above 1 shows that a real segmentation
     * mask has been uploaded.
     */
    private lateinit var maskTexture: GlImageTexture
    lateinit var glProgramSticker: StickerProgram
    lateinit var glLayerRect: GlLayerRect
    /**
     * Set in glSetup and on a CONFIG event when the asset is temporary. Cleared only once a
     * mask-sized bitmap has been decoded.
     */
    private var segmentationNeedUpdate = false
    /**
     * False until a cache load has drawn into glTexture. While false, onDrawLayer draws nothing
     * and setImageDimensions does nothing.
     */
    var isInitialTextureRendered = false
    /**
     * True from the start of a cache load until CacheLoadTask.run finishes. While true, async
     * loads are refused and refresh() defers itself through wantRefresh.
     */
    var isCacheLoading = false

    /**
     * The current displayed image format width
     */
    open var spriteWidth: Int = 0

    /**
     * The current displayed image format height
     */
    open var spriteHeight: Int = 0

    /**
     * Screen position of the sticker centre, captured when a gesture starts on an edge handle. It
     * is used as the gesture's pivot point for the whole motion.
     */
    var fixedCenterPointX = 0f
    var fixedCenterPointY = 0f
    var startMotionWithFixedCenterPoint = false

    /* ***********************************************************************************************
     *                                          Region Creation
     ************************************************************************************************/

    @Volatile
    var wantRefresh = false
    /**
     * Uses the instance identity hash, so the worker tasks of different sticker layers get
     * different IDs.
     */
    open val renderTaskID = "StickerRenderer" + System.identityHashCode(this)

    /**
     * Sprite position at the start of a motion and the position while it is formatted.
     */
    var startPos = TransformedVector()
    /**
     * formatPos is rebuilt from startPos on every move event, so gesture differences always apply
     * to the values captured at gesture start and never build up from frame to frame.
     */
    var formatPos = TransformedVector()

    /**
     * Pixel count of the most recently requested cache. -1 means no cache yet, which bypasses the
     * "change too small" check in internalLoadBitmapCache.
     */
    var cachePixelSize = -1L
    /**
     * The size the worker task decodes at. CacheLoadTask raises it to at least CACHE_THRESHOLD.
     */
    var loadCachePixelSize = -1L

    /**
     * Set by each load to the source's own pixel count for raster images, so the cache never
     * decodes more pixels than the source has. It stays unbounded for vector sources.
     */
    var maxCachePixelSize = Long.MAX_VALUE

    /**
     * Size of the image area that the normalized sticker coordinates refer to. It is set through
     * setImageRect.
     */
    val imageRect = Rect()

    open val loadPictureCacheTask: ThreadUtils.WorkerTask = CacheLoadTask()

    /**
     * Worker task that decodes the current asset into glTexture. It runs through invoke() on the
     * worker for async loads, or directly on the caller's thread for sync loads.
     */
    inner class CacheLoadTask : ThreadUtils.WorkerTask(renderTaskID) {

        // Filtering smooths the bitmap when it is scaled into the texture rect.
        val paint: Paint = Paint().also {
            it.isAntiAlias = false
            it.isFilterBitmap = true
        }

        val lock = ReentrantLock()
        var asset: ImageStickerAsset? = null

        // Loads the image at the requested pixel count, keeping its aspect ratio, and capped at
        // 2048 per side. On a missing source, a failed decode or an unavailable canvas, it flags
        // the frame as incomplete and leaves isInitialTextureRendered false.
        @Synchronized
        fun drawBitmapToCache() {
            val eglTexture: CanvasTexture =
                glTexture as? CanvasTexture ?: return
            // Example: if loadCachePixelSize is 1,000,000 and the source is 2000×1000 (ratio 2),
            // then width = √2,000,000 ≈ 1414 and height = √500,000 ≈ 707. The result has about one
            // million pixels at the source's aspect ratio.
            val cachePixelSize = max(loadCachePixelSize, CACHE_THRESHOLD)
            val imageSource: ImageSource = asset?.imageSource ?: run {
                flagAsIncomplete()
                return
            }
            // The image source is given a context before decoding. The state handler's context is
            // preferred, with the application context as the fallback.
            ImageSource.setContextThemeWrapper(stateHandler.c.get() ?: AppContext.get())

            val size = imageSource.getSize()
            val drawBounds = intArrayOf(size.width, size.height)

            // Updates spriteWidth and spriteHeight to the full source size before the scaled
            // decode, so geometry uses source proportions, not the cache size.
            setSourceSize(drawBounds[0], drawBounds[1])

            // Equals the source's pixel count for raster images, for example 2000×1000 gives
            // 2,000,000. internalLoadBitmapCache caps later requests at this value.
            maxCachePixelSize = if (imageSource.isVector) Long.MAX_VALUE
            else ceil((drawBounds[0] * drawBounds[1]).toDouble()).toLong()

            val sizeRatio = drawBounds[0] / drawBounds[1].toDouble()

            // Each side is capped separately at 2048, so a very wide image can end up with fewer
            // pixels than requested.
            val width = min(sqrt(cachePixelSize * sizeRatio).toInt(), 2048)
            val height = min(sqrt(cachePixelSize / sizeRatio).toInt(), 2048)

            val bitmap = imageSource.getBitmap(width, height, true) ?: run {
                flagAsIncomplete()
                return
            }

            // The mask image is decoded separately so that segmentation works on a small bitmap,
            // whatever the cache size.
            if (segmentationNeedUpdate) {
                val sourceWidth = size.width.toFloat()
                val sourceHeight = size.height.toFloat()
                // Scale to minimum edge length in pixel
                val scaleDownFactor = max(
                    if (sourceWidth / sourceHeight < 1f) {
                        // The divisor scales the shorter edge down to MASK_SIZE_IN_PIXEL and is
                        // never below 1, so images are never upscaled. Example: 1024×768 gives
                        // 768/256 = 3, so the mask is 341×256. A 200×100 image gives 100/256 < 1,
                        // so the factor is 1 and the mask stays 200×100.
                        sourceWidth / MASK_SIZE_IN_PIXEL
                    } else {
                        sourceHeight / MASK_SIZE_IN_PIXEL
                    },
                    1f
                )

                val maskWidth = (size.width / scaleDownFactor).toInt()
                val maskHeight = (size.height / scaleDownFactor).toInt()
                val maskBitmap = imageSource.getBitmap(maskWidth, maskHeight, true)

                if (maskBitmap != null) {
                    // The flag is cleared even when no helper exists or a run is already in
                    // progress, so each load cycle tries at most once.
                    segmentationNeedUpdate = false

                    val mutable = !isHeadlessRenderer
                    // This is null when the segmentation classes are unavailable, and then no mask
                    // is ever produced.
                    val helper = segmentationHelper.segmentationHelper
                    // Only one segmentation run at a time
                    if (helper != null && helper.running.compareAndSet(false, true)) {
                        helper.segment(maskBitmap, mutable)
                    }
                }
            }

            // Resizes the texture's backing canvas to the cache size before drawing.
            eglTexture.setSize(width, height)
            var drew = false
            eglTexture.canvas?.also { canvas ->
                try {
                    // Clears previous content first, so transparent areas of the new image do not
                    // show the old one.
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR)

                    val rect = MultiRect.obtain(0, 0, width, height)
                    // A null source rect draws the whole bitmap, stretched onto the full texture
                    // rect.
                    canvas.drawBitmap(
                        bitmap,
                        null,
                        rect,
                        paint,
                    )

                    rect.recycle()
                    bitmap.recycle()
                } finally {
                    // The canvas is released even if drawing throws.
                    eglTexture.releaseCanvas()
                }
                drew = true
            }
            if (!drew) {
                flagAsIncomplete()
            }

            isInitialTextureRendered = drew
        }

        // Holds both the object monitor and the lock for the whole load. It reads the current
        // asset at run time, so queued runs always load the newest sticker.
        @Synchronized override fun run() {
            lock.withLock {
                asset = settings.currentStickerAsset
                drawBitmapToCache()

                isCacheLoading = false
                // After the load, setImageDimensionTask runs on the main thread to place the
                // sticker the first time and to run any refresh deferred while loading.
                ThreadUtils.postToMainThread(setImageDimensionTask)
                render()
            }
        }
    }

    /**
     * Sets the new [rect] of displayed Image.
     * Warn: This is not the Region where the Image is displayed and not the [spriteWidth].
     */
    override fun setImageRect(rect: Rect) {
        // Copies the values into the existing rect, so references to imageRect stay valid.
        imageRect.set(rect)
    }

    /**
     * Receives the companion snap settings as they were when this layer was created.
     */
    open val snappingHelper = SnapRenderer(
        SNAP_RANGE_IN_DP,
        SNAP_PADDING_LEFT, SNAP_PADDING_TOP,
        SNAP_PADDING_RIGHT, SNAP_PADDING_BOTTOM,
        SNAP_TO_HORIZONTAL_CENTER, SNAP_TO_VERTICAL_CENTER,
        SORTED_ROTATION_SNAP_POINTS, stateHandler
    )

    /**
     * Holds the optional segmentation helper and the callback that receives its result.
     */
    private val segmentationHelper = SegmentationHolder().apply {
        // Segmentation is optional. If its classes are missing at runtime, the helper is null and
        // background removal support is never set to YES by this code.
        segmentationHelper = try {
            SegmentationHelper(SegmentationHelper.Mode.SINGLE_IMAGE)
        } catch (noClassDef: NoClassDefFoundError) {
            null
        }

        // On success, stores the mask in maskTexture and marks removal support YES. Otherwise it
        // marks NO. In both cases the helper's own mask bitmap reference is then cleared.
        stateFactory = { bitmap, success ->
            settings.setBackgroundRemovalSupport(
                if (success) StickerBackgroundRemovalSupport.YES.also {
                    maskTexture.setBitmap(bitmap)
                } else StickerBackgroundRemovalSupport.NO
            )
            try {
                segmentationHelper?.let {
                    // The mask texture uploads its bitmap when it is next bound, so that one is kept.
                    if (it.maskBitmap !== bitmap) it.maskBitmap?.recycle()
                    it.maskBitmap = null
                }
            } catch (ignore: NoClassDefFoundError) {
                // Segmentation support is optional
            }
        }
    }

    var uiPaint: Paint? = null

    /**
     * Runs on the main thread after each cache load. A refresh that was requested while loading
     * runs only here, once the load has finished.
     */
    val setImageDimensionTask = object : ThreadUtils.ProgressTask() {
        override fun run() {
            setImageDimensions()
            if (wantRefresh) {
                wantRefresh = false
                refresh()
            }
        }
    }

    /**
     * Starts an async cache load at the current preview size. While no texture has been drawn yet,
     * it reposts itself to the main thread and requests a render, so it keeps retrying until a
     * load succeeds.
     */
    val invalidateCache = object : ThreadUtils.ProgressTask() {
        override fun run() {
            loadBitmapCacheAsync()
            if (!isInitialTextureRendered) {
                ThreadUtils.postToMainThread(this)
                render()
            }
        }
    }

    val boundingBoxUIElement = CropFrameLayer()

    init {
        // Tells the layer system that this layer draws UI through onDrawUI.
        willDrawUi = true

        uiPaint = Paint().apply {
            alpha = 255
            isFilterBitmap = true
            isAntiAlias = true
        }

        // Runs setImageDimensions through a progress task right away. It returns early unless the
        // image rect and texture are already set.
        object : ThreadUtils.ProgressTask() {
            override fun run() {
                setImageDimensions()
            }
        }.invoke()

        // Invalidates the image source so the next load does not reuse stale decoded data.
        settings.currentStickerAsset.imageSource.invalidate()

        render()
    }

    /**
     * A tap inside the sticker (with a 10 dp margin) is consumed. If the sticker is active and has
     * several variants, the tap also steps to the next variant and wraps around. For example, with
     * 3 variants, variant 2 goes to 0.
     */
    override fun doRespondOnClick(event: TouchTracker): Boolean {
        val inBitmap = isInBitmap(event)
        if (inBitmap) {
            // Step to the next frame of a multi frame sticker
            if (settings.isActivated && settings.variantCount > 1) {
                settings.setVariant((settings.variant + 1) % settings.variantCount)
                settings.dispatchEvent("ImageStickerLayerSettings.CONFIG", false)
                refresh()
            }
        }
        return inBitmap
    }

    /**
     * Maps the touch point through the inverse sprite matrix into the sticker's own unrotated,
     * origin-centred frame. It then tests the point against the sprite rect, which is centred on
     * the origin in that same frame, grown by 10 × uiDensity on each side. Rotation and mirroring
     * therefore need no special handling.
     */
    fun isInBitmap(event: TouchTracker): Boolean {
        val spriteMatrix = obtainSpriteMatrix()
        val inverted = spriteMatrix.obtainInverted()
        val position = event.mappedPoint
        inverted.mapPoints(position)
        inverted.recycle()
        spriteMatrix.recycle()

        val rect = obtainSpriteDestinationRect(imageToScreenUITransformation)
        rect.inflate(uiDensity * 10)
        val inBitmap = rect.contains(
            position[0], position[1]
        )
        rect.recycle()

        return inBitmap
    }

    /**
     * Area of the sticker in screen pixels, used as the default cache size. It returns 0 until
     * imageRect has a size, and internalLoadBitmapCache treats 0 as "nothing to load".
     */
    private fun getPreviewSize(): Long {
        return if (imageRect.width() > 0 && imageRect.height() > 0) {
            val rect = obtainSpriteDestinationRect(imageToScreenUITransformation)
            val size = (rect.width() * rect.height()).roundToLong()
            rect.recycle()
            size
        } else 0L
    }

    /* ***********************************************************************************************
     *                                          Matrix
     ************************************************************************************************/

    /**
     * This function obtains a Matrix that can transform the [spriteWidth] x [spriteHeight]
     * into view coordinates.
     */
    fun obtainSpriteMatrix(): TransformMatrix {
        // Builds translate, then mirror, then rotate, each around the sticker centre. The caller
        // must recycle the returned matrix.
        val vector = obtainSpriteVector(null)

        val matrix = TransformMatrix.obtain()
        matrix.postTranslate(vector.sourceX, vector.sourceY)
        if (settings.horizontalMirrored) {
            matrix.postScale(
                -1f,
                1f,
                vector.sourceX,
                vector.sourceY
            )
        }
        matrix.postRotate(vector.sourceRotation, vector.sourceX, vector.sourceY)

        vector.recycle2()

        return matrix
    }

    /**
     * This function computes the rect of the [spriteWidth] x [spriteHeight] sprite
     * in the given [transformation], but without rotation.
     */
    fun obtainSpriteDestinationRect(transformation: TransformMatrix): MultiRect {
        // The sprite size is raised to at least 1, so the fit still works before the first load
        // has set spriteWidth and spriteHeight. The rect is then centred on the origin, so callers
        // can place it with a matrix. The caller must recycle it.
        val vector = obtainSpriteVector(transformation)

        val rect = MultiRect.obtainFitted(
            max(spriteWidth.toDouble(), 1.0),
            max(spriteHeight.toDouble(), 1.0),
            vector.sourceRadiusRaw.toDouble(),
            vector.sourceRadiusRaw.toDouble()
        )
        rect.offset(-rect.centerX(), -rect.centerY())

        vector.recycle2()
        return rect
    }

    /**
     * This function computes the bounds of the [spriteWidth] x [spriteHeight] sprite
     * in screen coordinates.
     * If you want the view coordinates use [obtainSpriteDestinationRect].
     */
    fun obtainSpriteScreenBounds(withRotation: Boolean = true): MultiRect {
        // Uses destination (screen) values. With rotation, the mapped rect covers the rotated
        // sticker. Without rotation, it is the upright sticker rect at its screen position. The
        // caller must recycle the result.
        val vector = obtainSpriteVector(imageToScreenUITransformation)

        val rect = MultiRect.obtainFitted(
            spriteWidth.toDouble(),
            spriteHeight.toDouble(),
            vector.destinationRadiusRaw.toDouble(),
            vector.destinationRadiusRaw.toDouble()
        )
        rect.offset(-rect.centerX(), -rect.centerY())

        val transform = TransformMatrix.obtain()
        transform.postTranslate(vector.destinationX, vector.destinationY)

        if (settings.horizontalMirrored) {
            transform.postScale(
                -1f, 1f, vector.destinationX, vector.destinationY
            )
        }

        if (withRotation) {
            transform.postRotate(
                vector.destinationRotation, vector.destinationX, vector.destinationY
            )
        }

        transform.mapRect(rect)

        transform.recycle()
        vector.recycle2()
        return rect
    }
    /* ***********************************************************************************************
     *                                          Load Stuff
     ************************************************************************************************/

    fun setSourceSize(width: Int, height: Int) {
        // Also stores width/height as the serialized aspect. For example, 800×400 is stored as
        // 2.0.
        spriteWidth = width
        spriteHeight = height
        settings.serializeAspect = width / height.toDouble()

        render()
    }

    /**
     * Shared path for sync and async cache loads. It returns false when the size is 0, when
     * glSetup has not created the texture yet, when an async load is already in progress, or when
     * the new size is too close to the current cache. It returns true when it started a load.
     */
    open fun internalLoadBitmapCache(
        pixelSize: Long,
        sync: Boolean
    ): Boolean {
        if (pixelSize == 0L) {
            return false
        }

        if (!this::glTexture.isInitialized) {
            return false
        }

        if (isCacheLoading && !sync) {
            return false
        }

        // The lower bound is applied first and the upper bound second, so the source size wins.
        // Example: a request of 10,000 is raised to 16,384, but for a 100×100 raster source it is
        // then capped to 10,000.
        var cachePixelSize = pixelSize.coerceAtLeast(CACHE_THRESHOLD).coerceAtMost(maxCachePixelSize)

        // (w+2)(h+2) − w·h = 2w + 2h + 4, with CACHE_THRESHOLD as the minimum. For a 1024×512
        // texture this gives 3076, which is raised to 16,384. In that case, requests that differ
        // from the current cache by fewer than 16,384 pixels are ignored.
        val byteDiff = CACHE_THRESHOLD.coerceAtLeast(
            (glTexture.width + 2L) * (glTexture.height + 2L) -
                    glTexture.width * glTexture.height
        )

        if (isInitialTextureRendered && this.cachePixelSize >= 0) {
            val diff = abs(cachePixelSize - this.cachePixelSize)
            if (diff < byteDiff) {
                return false
            }
        }

        // Both sizes are recorded before the task starts, so later calls compare against the size
        // being loaded, not the old one.
        isCacheLoading = true
        loadCachePixelSize = cachePixelSize
        this.cachePixelSize = cachePixelSize

        if (sync) {
            // In sync mode the task runs on the calling thread and has finished when this returns.
            loadPictureCacheTask.run()
        } else {
            loadPictureCacheTask.invoke()
        }
        return true
    }

    override fun isRelativeToCrop() = false

    /**
     * This loads an scaled instance of the [ImageSource] and draws it onto [glTexture].
     * This method will not wait until the texture was completely loaded.
     * @return true if a cache load task was started.
     */

    open fun loadBitmapCacheAsync(pixelSize: Long = getPreviewSize()): Boolean {
        // With no argument, this uses the current on-screen area of the sticker.
        return internalLoadBitmapCache(pixelSize, false)
    }

    /**
     * This loads an scaled instance of the [ImageSource] and draws it onto [glTexture].
     * The load task runs in the calling thread.
     * @return true if the load task has run.
     */

    open fun loadBitmapCacheSync(pixelSize: Long = getPreviewSize()): Boolean {
        return internalLoadBitmapCache(pixelSize, true)
    }

    /* ***********************************************************************************************
     *                                          Initial Position
     ************************************************************************************************/

    /**
     * This function obtains a [TransformedVector] that represent the current displayed sprite in the view.
     * The result will be attached to the given [transformation]
     */
    fun obtainSpriteVector(transformation: TransformMatrix?): TransformedVector {
        // Returns a pooled vector that the caller must recycle2(). The sticker size is clamped to
        // the settings' MIN_SIZE..MAX_SIZE range, matching the clamping used in onMotionEvent and
        // updateUIElements.
        val vector = TransformedVector.pool.acquire()
        vector.setContext(
            transformation, imageRect.width(), imageRect.height()
        )

        vector.setSourceRect(
            settings.normalizedXValue,
            settings.normalizedYValue,
            settings.stickerSize.coerceIn(ImageStickerLayerSettings.MIN_SIZE, ImageStickerLayerSettings.MAX_SIZE),
            settings.rotationValue
        )
        return vector
    }

    /* ***********************************************************************************************
     *                                          Events
     ************************************************************************************************/

    override fun onAttachedToUI(stateHandler: StateHandler) {
        // The callback registration is paired with removal in onDetachedFromUI.
        super.onAttachedToUI(stateHandler)
        settings.addCallback(this)
    }

    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)
        settings.removeCallback(this)
    }

    /**
     * Resets the cache state so the next draw or refresh reloads the texture from scratch.
     */
    override fun onRebound() {
        super.onRebound()
        isInitialTextureRendered = false
        isCacheLoading = false
        cachePixelSize = -1

        render()
    }

    override fun onWorldTransformationChanged(showState: EditorShowState) {
        super.onWorldTransformationChanged(showState)
    }

    /* ***********************************************************************************************
     *                                          Dispatch
     ************************************************************************************************/

    override fun onDrawLayer(requested: RenderRequest2) {
        // Before the first texture load nothing is drawn. The frame is flagged incomplete, and in
        // preview a load is queued.
        if (!isInitialTextureRendered) {
            if (requested.isPreviewMode()) {
                invalidateCache.invoke()
            }
            flagAsIncomplete()
            return
        }

        val parentMatrix = requested.getTransformation()
        val sourceRect = requested.region

        // The sprite matrix is followed by the request's transformation, so the quad lands in
        // render coordinates.
        val spriteMatrix = obtainSpriteMatrix().also {
            it.postConcat(parentMatrix)
        }
        val spriteRect = obtainSpriteDestinationRect(parentMatrix)

        glLayerRect.updateRect(spriteRect, spriteMatrix, sourceRect)

        // The visible frame in render coordinates. It clips the quad and sets the shader's outside
        // area.
        val frameRect = showState.let {
            val rect = MultiRect.obtain()
            it.applyTransformToRect(requested.getTransformation(), rect)
            rect
        }
        glLayerRect.updateRectClipped(spriteRect, null, frameRect)

        spriteMatrix.recycle()

        // The frame centre and size are divided by the region's size. Example: a 1000×500 frame
        // centred at (500, 250) in a 1000×1000 region gives x 0.5, y 0.25, width 1 and height 0.5.
        val x = (frameRect.centerX()) / sourceRect.width()
        val y = (frameRect.centerY()) / sourceRect.height()
        val width = frameRect.width() / sourceRect.width()
        val height = frameRect.height() / sourceRect.height()

        val aspect = (sourceRect.aspectRatio ?: sourceRect.getAspectRatio()).toFloat()

        spriteRect.recycle()
        frameRect.recycle()

        // Outside preview, the cache is reloaded synchronously at the sticker's exact output area
        // before drawing. If the size differs by less than the threshold, the load is skipped.
        if (!requested.isPreviewMode()) {
            val rect = obtainSpriteDestinationRect(parentMatrix)
            loadBitmapCacheSync((rect.width() * rect.height()).roundToLong())
            rect.recycle()
        }

        // A failed texture upload makes the next draw take the "not rendered" path, which reloads
        // the cache.
        if ((glTexture as? CanvasTexture)?.updateTexture() == false) {
            flagAsIncomplete()
            isInitialTextureRendered = false
        } else {
            val program = glProgramSticker
            // setImage first: a switch to an external (video) texture rebuilds the program.
            program.setImage(glTexture)
            glLayerRect.useProgram(program)

            // The mask is applied only once a real mask has replaced the 1×1 placeholder, removal
            // is switched on, and support is YES.
            val applyMask = maskTexture.width > 1 && settings.removeBackground &&
                settings.backgroundRemovalSupport == StickerBackgroundRemovalSupport.YES
            program.setMask(maskTexture, applyMask)

            // The 4x5 colour matrix goes to the shader as a 4x4 matrix and an offset (see
            // StickerProgram.setColorMatrix).
            program.setColorMatrix(settings.getColorMatrix())
            program.setOutsideLineColor(OUTSIDE_COLOR_RGBA)
            program.setOutsideLineAspect(aspect)
            program.setOutsideRangeRect(x, y, width, height)

            glLayerRect.prepareDraw()
            glLayerRect.draw()
        }

        // After each preview draw, another load is queued at the current preview size.
        // internalLoadBitmapCache skips it unless the size changed enough.
        if (requested.isPreviewMode()) {
            invalidateCache.invoke()
        }

    }

    /**
     * Snapping guides and the bounding box are drawn only for the active layer.
     */
    override fun onDrawUI(canvas: Canvas) {
        super.onDrawUI(canvas)

        if (settings.isActiveLayer()) {
            // The holder owns the pooled rects and vector, so recycle2() releases them all at
            // once.
            val holder = ResourceHolder.POOL.acquire()

            val spriteScreenBounds = obtainSpriteScreenBounds(false)
            holder.own(spriteScreenBounds)

            val vector = obtainSpriteVector(imageToScreenUITransformation)
            holder.own(vector)

            val obtainSpriteDestinationRect = obtainSpriteScreenBounds(true)
            holder.own(obtainSpriteDestinationRect)

            val snapScreenBounds = showState.let {
                val rect = MultiRect.obtainInto(holder)

                it.applyTransformToRect(imageToScreenUITransformation, rect)
                rect
            }

            // Guides get the upright bounds, the rotated bounds and the frame bounds in screen
            // coordinates.
            snappingHelper.draw(canvas, vector, spriteScreenBounds, obtainSpriteDestinationRect, snapScreenBounds)

            holder.recycle2()

            updateUIElements()
            boundingBoxUIElement.draw(canvas)
        }
    }

    /**
     * A gesture has three phases. At the start (event.dirty) the current transform is captured
     * into startPos. Each later event rebuilds formatPos from startPos plus the gesture
     * difference, then snaps, clamps and writes back to settings. On release the snap state is
     * reset. Motion events are ignored unless isMovable is true, but a render is requested either
     * way.
     */
    override fun onMotionEvent(event: TouchTracker) {

        val holder = ResourceHolder.POOL.acquire()

        if (isMovable) {
            updateUIElements()

            startPos.setContext(
                imageToScreenUITransformation,
                imageRect.width(), imageRect.height()
            )
            formatPos.setContext(
                imageToScreenUITransformation,
                imageRect.width(), imageRect.height()
            )
            // Always false here, so rotation snapping depends only on pointer count and the
            // edge-handle flag.
            val rotateWithSnappedRotation = false

            val spriteScreenBounds = obtainSpriteScreenBounds()
            holder.own(spriteScreenBounds)

            val snapScreenBounds = showState.let {
                val rect = MultiRect.obtainInto(holder)

                it.applyTransformToRect(imageToScreenUITransformation, rect)
                rect
            }

            when {
                event.dirty -> {
                    startPos.setSourceRect(
                        settings.normalizedXValue,
                        settings.normalizedYValue,
                        settings.stickerSize.coerceIn(ImageStickerLayerSettings.MIN_SIZE, ImageStickerLayerSettings.MAX_SIZE),
                        settings.rotationValue
                    )
                    // A gesture that starts on an edge handle scales and rotates around the
                    // sticker centre. The screen event's point is moved to that centre here and on
                    // every later event.
                    startMotionWithFixedCenterPoint = boundingBoxUIElement
                        .findTouchedLayer(event.screenEvent.mappedPoint) is EdgeUIElement

                    if (startMotionWithFixedCenterPoint) {
                        fixedCenterPointX = startPos.destinationX
                        fixedCenterPointY = startPos.destinationY
                        event.screenEvent.setPoint(fixedCenterPointX, fixedCenterPointY)
                    }

                    // Operation Start
                    val state = event.screenEvent.obtainTransformDifference()
                    holder.own(state)

                    // The start values are snapped before any movement, so the first change starts
                    // from the snapped position.
                    startPos.setDestinationRect(
                        snappingHelper.snapStartX(startPos.destinationX, snapScreenBounds, spriteScreenBounds),
                        snappingHelper.snapStartY(startPos.destinationY, snapScreenBounds, spriteScreenBounds),
                        rotation = snappingHelper.snapStartRotation(startPos.destinationRotation, state.distance),
                    )
                    snappingHelper.reset()
                }
                event.isActionUp -> {
                    snappingHelper.reset()
                }
                else -> {
                    // Operation Change
                    if (startMotionWithFixedCenterPoint) {
                        event.screenEvent.setPoint(fixedCenterPointX, fixedCenterPointY)
                    }

                    formatPos.setDestinationRect(
                        startPos.destinationX,
                        startPos.destinationY,
                        startPos.destinationRadiusRaw,
                        startPos.destinationRotation
                    )
                    val segmentState = event.screenEvent.obtainTransformDifference()
                    holder.own(segmentState)

                    // Applies translation, rotation and scale differences, all measured from the
                    // gesture start.
                    formatPos.translateDestination(segmentState.xDiff, segmentState.yDiff)
                    formatPos.destinationRotation = formatPos.destinationRotation + segmentState.angleDiff
                    formatPos.setDestinationRadius(formatPos.destinationRadiusRaw * segmentState.scale)

                    formatPos.destinationRotation = (
                        snappingHelper.snapCurrentRotation(
                            formatPos.destinationRotation,
                            segmentState.distance,
                            event.event.pointerCount > 1 || startMotionWithFixedCenterPoint || rotateWithSnappedRotation
                        )
                    )
                    formatPos.setDestinationPosition(
                        snappingHelper.snapCurrentX(formatPos.destinationX, snapScreenBounds, spriteScreenBounds),
                        snappingHelper.snapCurrentY(formatPos.destinationY, snapScreenBounds, spriteScreenBounds)
                    )

                    // Do not allow to move outside MaxBounds
                    formatPos.setDestinationPosition(
                        ClampUtils.clamp(formatPos.destinationX,
                            snapScreenBounds.left,
                            snapScreenBounds.right
                        ),
                        ClampUtils.clamp(formatPos.destinationY,
                            snapScreenBounds.top,
                            snapScreenBounds.bottom
                        )
                    )

                    // Writes normalized values, so the stored transform does not depend on the
                    // current zoom or view size.
                    settings.updateTransform(
                        formatPos.sourceXNorm, formatPos.sourceYNorm,
                        formatPos.sourceRadiusRawNorm,
                        formatPos.sourceRotation
                    )
                }
            }
        }

        holder.recycle2()

        render()
    }


    override fun onStateChangeEvent(event: String) {
        when (event) {
            "ImageStickerLayerSettings.SpriteLayer.POSITION",
            "ImageStickerLayerSettings.EDIT_MODE",
            "ImageStickerLayerSettings.SpriteLayer.PLACEMENT_INVALID",
            "ImageStickerLayerSettings.REMOVE_BACKGROUND" -> render()
            "ImageStickerLayerSettings.SpriteLayer.COLOR_FILTER" -> render()
            "ImageStickerLayerSettings.STATE_REVERTED" -> {
                refresh()
                render()
            }
            "ImageStickerLayerSettings.CONFIG" -> {
                // A new asset was selected. The image source is invalidated, a mask is recomputed
                // only for temporary assets, background removal is reset to off with unknown
                // support, and the cache is reloaded.
                settings.currentStickerAsset.imageSource.invalidate()
                segmentationNeedUpdate = settings.currentStickerAsset.isTemporary
                settings.setBackgroundRemovalSupport(StickerBackgroundRemovalSupport.UNKNOWN)
                settings.removeBackground = false
                refresh()
            }
        }
    }

    /**
     * This Refresh calls the [loadBitmapCacheAsync] method, but will only enqueue it
     * into the background thread.
     */
    open fun refresh() {

        // While a load is in progress, the refresh is deferred. setImageDimensionTask runs it
        // after the load finishes.
        if (isCacheLoading) {
            wantRefresh = true
            return
        }

        // Resetting cachePixelSize to -1 bypasses the "change too small" check, so the load is
        // never skipped for being close to the current size.
        cachePixelSize = -1L
        isCacheLoading = false
        loadBitmapCacheAsync()
    }

    /**
     * Same reset as refresh(), but it loads on the calling thread without checking for a load in
     * progress, and returns whether a load ran.
     */
    open fun refreshSync(): Boolean {
        cachePixelSize = -1L
        isCacheLoading = false
        return loadBitmapCacheSync()
    }

    fun setImageDimensions() {
        // Does nothing until the image rect has a width and a texture has been drawn.
        val setFullSize = (imageRect.width() == 0 || !isInitialTextureRendered)
        if (setFullSize) {
            return
        }

        // The first placement centres the sticker in the visible frame, with a size of 75% of the
        // frame's shorter side and no rotation. For example, a 1000×600 frame gives 450.
        if (!settings.hasInitialPosition) {
            val source = obtainSpriteVector(imageToScreenUITransformation)

            val rect = MultiRect.obtain()
            showState.applyTransformToRect(imageToScreenUITransformation, rect)
            source.setDestinationRect(
                rect.centerX(), rect.centerY(),
                min(rect.width(), rect.height()) * 0.75f, 0f
            )

            rect.recycle()

            settings.updateTransform(
                source.sourceXNorm, source.sourceYNorm,
                source.sourceRadiusRawNorm, source.sourceRotation
            )

            source.recycle2()

            // If the image transform is flipped horizontally, the new sticker is flipped as well.
            if (stateHandler.getStateModel(TransformSettings::class.java).isHorizontalFlipped) {
                settings.flipHorizontal()
            }
        }

        render()
    }

    /**
     * Copies the sticker's current position, rotation and upright size into the bounding box
     * element, in the same coordinates used for UI drawing.
     */
    fun updateUIElements() {
        val vector = TransformedVector.pool.acquire()
        vector.setContext(
            imageToScreenUITransformation,
            imageRect.width(), imageRect.height()
        )

        vector.setSourceRect(
            settings.normalizedXValue,
            settings.normalizedYValue,
            settings.stickerSize.coerceIn(ImageStickerLayerSettings.MIN_SIZE, ImageStickerLayerSettings.MAX_SIZE),
            settings.rotationValue
        )

        boundingBoxUIElement.setParentMatrix(imageToScreenUITransformation)
        boundingBoxUIElement.setPositionX(vector.sourceX)
        boundingBoxUIElement.setPositionY(vector.sourceY)
        boundingBoxUIElement.rotation = vector.sourceRotation

        obtainSpriteDestinationRect(imageToScreenUITransformation).also {
            boundingBoxUIElement.setPosition(it.width(), it.height())
            it.recycle()
        }

        vector.recycle2()
    }

    /**
     * Creates the GL objects and resets the cache state. The 1×1 texture and mask are placeholders
     * until a load replaces them.
     */
    override fun glSetup(): Boolean {
        isInitialTextureRendered = false
        isCacheLoading = false
        cachePixelSize = -1L

        glLayerRect = GlLayerRect()

        glTexture = CanvasTexture(1, 1)
        glTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)

        glProgramSticker = StickerProgram()
        glProgramSticker.setUseAlpha(true)

        maskTexture = GlImageTexture.LINEAR().also {
            it.setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        }

        segmentationNeedUpdate = settings.currentStickerAsset.isTemporary

        // A headless renderer loads synchronously and reports whether the load ran. Otherwise the
        // load is only queued and true is returned.
        return if (isHeadlessRenderer) refreshSync() else {
            refresh()
            true
        }
    }
}
