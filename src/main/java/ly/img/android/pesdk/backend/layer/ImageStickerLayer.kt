package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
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
import ly.img.android.opengl.canvas.GlProgram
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
import ly.img.android.pesdk.ui.layer.b_2
import ly.img.android.pesdk.utils.T_2
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.V_2
import numbers.clamp
import numbers.clampBetween
import app.pool.ResourceHolder
import app.pool.TransformMatrix
import render.Requested as RenderRequest2
import rounding.round
import segmentation.SegmentationHolder
import app.evridex.shaders.StickerGlProgram
import snapping.SnapRenderer

@SuppressLint("ViewConstructor")
open class ImageStickerLayer(
    stateHandler: StateHandler, val settings: ImageStickerLayerSettings
) : SpriteLayer(stateHandler, settings) {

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

        @JvmField
        var SORTED_ROTATION_SNAP_POINTS = SORTED_ROTATION_SNAP_POINTS_45

        private const val MASK_SIZE_IN_PIXEL = 256

        // Opaque dark gray drawn outside of the frame
        private val OUTSIDE_COLOR_RGBA = floatArrayOf(0.09411765f, 0.09411765f, 0.09411765f, 1f)
    }

    /* ***********************************************************************************************
     *                                          Attributes
     ************************************************************************************************/
    open lateinit var glTexture: ly.img.android.opengl.textures.h_2
    private lateinit var maskTexture: ly.img.android.opengl.textures.e_2
    lateinit var glProgramSticker: StickerGlProgram
    lateinit var glLayerRect: GlLayerRect
    private var segmentationNeedUpdate = false
    var isInitialTextureRendered = false
    var isCacheLoading = false

    /**
     * The current displayed image format width
     */
    open var spriteWidth: Int = 0

    /**
     * The current displayed image format height
     */
    open var spriteHeight: Int = 0

    var fixedCenterPointX = 0f
    var fixedCenterPointY = 0f
    var startMotionWithFixedCenterPoint = false

    /* ***********************************************************************************************
     *                                          Region Creation
     ************************************************************************************************/

    @Volatile
    var wantRefresh = false
    open val renderTaskID = "StickerRenderer" + System.identityHashCode(this)

    /**
     * Sprite position at the start of a motion and the position while it is formatted.
     */
    var startPos = V_2(0)
    var formatPos = V_2(0)

    var cachePixelSize = -1L
    var loadCachePixelSize = -1L

    var maxCachePixelSize = Long.MAX_VALUE

    val imageRect = Rect()

    open val loadPictureCacheTask: ThreadUtils.g_2 = CacheLoadTask()

    inner class CacheLoadTask : ThreadUtils.g_2(renderTaskID) {

        val paint: Paint = Paint().also {
            it.isAntiAlias = false
            it.isFilterBitmap = true
        }

        val lock = ReentrantLock()
        var asset: ImageStickerAsset? = null

        @Synchronized
        fun drawBitmapToCache() {
            val eglTexture: ly.img.android.opengl.textures.b_2 =
                glTexture as? ly.img.android.opengl.textures.b_2 ?: return
            // The requested size never drops below CACHE_THRESHOLD (512 * 32 = 16384 pixels), even
            // when the preview is smaller or loadCachePixelSize is still -1.
            val cachePixelSize = max(loadCachePixelSize, CACHE_THRESHOLD)
            val imageSource: ImageSource = asset?.a ?: run {
                flagAsIncomplete()
                return
            }
            imageSource.setContext(stateHandler.c.get() ?: AppContext.get())

            val size = imageSource.getSize()
            val drawBounds = intArrayOf(size.a, size.b)

            setSourceSize(drawBounds[0], drawBounds[1])

            // Vector sources can be rasterised at any size, so they have no upper bound. Bitmap
            // sources are capped at their native pixel count, which internalLoadBitmapCache then
            // uses as the clamp maximum.
            maxCachePixelSize = if (imageSource.isVector) Long.MAX_VALUE
            else ceil((drawBounds[0] * drawBounds[1]).toDouble()).toLong()

            val sizeRatio = drawBounds[0] / drawBounds[1].toDouble()

            // Cache dimensions keep the source aspect ratio while covering about cachePixelSize
            // pixels. Example: cachePixelSize 16384 with a 2:1 source gives sqrt(32768)=181 by
            // sqrt(8192)=90. Each edge is capped at 2048, so very large or very thin sources lose
            // the exact ratio.
            val width = min(sqrt(cachePixelSize * sizeRatio).toInt(), 2048)
            val height = min(sqrt(cachePixelSize / sizeRatio).toInt(), 2048)

            val bitmap = imageSource.getBitmap(width, height, true) ?: run {
                flagAsIncomplete()
                return
            }

            if (segmentationNeedUpdate) {
                val sourceWidth = size.a.toFloat()
                val sourceHeight = size.b.toFloat()
                // Scale to minimum edge length in pixel
                val scaleDownFactor = max(
                    if (sourceWidth / sourceHeight < 1f) {
                        sourceWidth / MASK_SIZE_IN_PIXEL
                    } else {
                        sourceHeight / MASK_SIZE_IN_PIXEL
                    },
                    1f
                )

                val maskWidth = (size.a / scaleDownFactor).toInt()
                val maskHeight = (size.b / scaleDownFactor).toInt()
                val maskBitmap = imageSource.getBitmap(maskWidth, maskHeight, true)

                if (maskBitmap != null) {
                    // The flag is cleared only once a mask bitmap exists, so a failed decode is
                    // retried on the next cache load.
                    segmentationNeedUpdate = false

                    val mutable = !isHeadlessRenderer
                    val helper = segmentationHelper.segmentationHelper
                    // Only one segmentation run at a time
                    if (helper != null && helper.h.compareAndSet(false, true)) {
                        helper.a(maskBitmap, mutable)
                    }
                }
            }

            eglTexture.setSize(width, height)
            var drew = false
            // If no canvas can be obtained, drew stays false. The layer is then flagged incomplete
            // and isInitialTextureRendered stays false, so onDrawLayer keeps asking for another
            // load.
            eglTexture.b()?.also { canvas ->
                try {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR)

                    val rect = MultiRect.P(0, 0, width, height)
                    canvas.drawBitmap(
                        bitmap,
                        null,
                        rect,
                        paint,
                    )

                    // The rect goes back to its pool and the decoded bitmap is recycled once it
                    // has been copied into the texture.
                    rect.a()
                    bitmap.recycle()
                } finally {
                    // The texture canvas is released in finally, so an exception while drawing
                    // never leaves it held.
                    eglTexture.c()
                }
                drew = true
            }
            if (!drew) {
                flagAsIncomplete()
            }

            isInitialTextureRendered = drew
        }

        // The task is both synchronized and guarded by lock. Running it in place (sync) and
        // running it as a queued task both go through the same exclusion.
        @Synchronized override fun run() {
            lock.withLock {
                asset = settings.I0()
                drawBitmapToCache()

                // The loading flag is cleared before setImageDimensionTask runs. A refresh that it
                // triggers through wantRefresh can then actually start a new load instead of being
                // deferred again.
                isCacheLoading = false
                ThreadUtils.d_2.c(setImageDimensionTask)
                render()
            }
        }
    }

    /**
     * Sets the new [rect] of displayed Image.
     * Warn: This is not the Region where the Image is displayed and not the [spriteWidth].
     */
    override fun setImageRect(rect: Rect) {
        imageRect.set(rect)
    }

    open val snappingHelper = SnapRenderer(
        SNAP_RANGE_IN_DP,
        SNAP_PADDING_LEFT, SNAP_PADDING_TOP,
        SNAP_PADDING_RIGHT, SNAP_PADDING_BOTTOM,
        SNAP_TO_HORIZONTAL_CENTER, SNAP_TO_VERTICAL_CENTER,
        SORTED_ROTATION_SNAP_POINTS, stateHandler
    )

    private val segmentationHelper = SegmentationHolder().apply {
        segmentationHelper = try {
            SegmentationHelper(0)
        } catch (noClassDef: NoClassDefFoundError) {
            null
        }

        stateFactory = { bitmap, success ->
            settings.M0(
                if (success) StickerBackgroundRemovalSupport.YES.also {
                    maskTexture.c(bitmap)
                } else StickerBackgroundRemovalSupport.NO
            )
            try {
                segmentationHelper?.let {
                    it.f?.recycle()
                    it.f = null
                }
            } catch (ignore: NoClassDefFoundError) {
                // Segmentation support is optional
            }
        }
    }

    var uiPaint: Paint? = null

    val setImageDimensionTask = object : ThreadUtils.f_2() {
        override fun run() {
            setImageDimensions()
            if (wantRefresh) {
                wantRefresh = false
                refresh()
            }
        }
    }

    val invalidateCache = object : ThreadUtils.f_2() {
        override fun run() {
            loadBitmapCacheAsync()
            if (!isInitialTextureRendered) {
                ThreadUtils.d_2.c(this)
                render()
            }
        }
    }

    val boundingBoxUIElement = b_2()

    init {
        willDrawUi = true

        uiPaint = Paint().apply {
            alpha = 255
            isFilterBitmap = true
            isAntiAlias = true
        }

        object : ThreadUtils.f_2() {
            override fun run() {
                setImageDimensions()
            }
        }.invoke()

        settings.I0().a.invalidate()

        render()
    }

    override fun doRespondOnClick(event: T_2): Boolean {
        val inBitmap = isInBitmap(event)
        if (inBitmap) {
            // Step to the next frame of a multi frame sticker
            if (settings.M && settings.i0 > 1) {
                settings.P0((settings.L0() + 1) % settings.i0)
                settings.b("ImageStickerLayerSettings.CONFIG", false)
                refresh()
            }
        }
        return inBitmap
    }

    fun isInBitmap(event: T_2): Boolean {
        val spriteMatrix = obtainSpriteMatrix()
        // The touch point is mapped back into unrotated sprite space, so a plain rect test works
        // for a rotated or mirrored sprite.
        val inverted = spriteMatrix.obtainInverted()
        val position = event.r()
        inverted.mapPoints(position)
        inverted.recycle()
        spriteMatrix.recycle()

        val rect = obtainSpriteDestinationRect(imageToScreenUITransformation)
        // The hit rect is enlarged by 10 dp, so touches just outside the sprite still count as
        // hitting it.
        rect.r(uiDensity * 10)
        val inBitmap = rect.contains(
            position[0], position[1]
        )
        rect.a()

        return inBitmap
    }

    private fun getPreviewSize(): Long {
        return if (imageRect.width() > 0 && imageRect.height() > 0) {
            val rect = obtainSpriteDestinationRect(imageToScreenUITransformation)
            val size = (rect.width() * rect.height()).round()
            rect.a()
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
        val vector = obtainSpriteVector(null)

        val matrix = TransformMatrix.obtain()
        matrix.postTranslate(vector.D(), vector.E())
        if (settings.A0()) {
            matrix.postScale(
                -1f,
                1f,
                vector.D(),
                vector.E()
            )
        }
        matrix.postRotate(vector.G(), vector.D(), vector.E())

        vector.a()

        return matrix
    }

    /**
     * This function computes the rect of the [spriteWidth] x [spriteHeight] sprite
     * in the given [transformation], but without rotation.
     */
    fun obtainSpriteDestinationRect(transformation: TransformMatrix): MultiRect {
        val vector = obtainSpriteVector(transformation)

        // Both dimensions are held at 1 or more, so a sprite whose size is not yet known still has
        // a non-degenerate rect.
        val rect = MultiRect.x(
            max(spriteWidth.toDouble(), 1.0),
            max(spriteHeight.toDouble(), 1.0),
            vector.F().toDouble(),
            vector.F().toDouble()
        )
        rect.offset(-rect.centerX(), -rect.centerY())

        vector.a()
        return rect
    }

    /**
     * This function computes the bounds of the [spriteWidth] x [spriteHeight] sprite
     * in screen coordinates.
     * If you want the view coordinates use [obtainSpriteDestinationRect].
     */
    fun obtainSpriteScreenBounds(withRotation: Boolean = true): MultiRect {
        val vector = obtainSpriteVector(imageToScreenUITransformation)

        val rect = MultiRect.x(
            spriteWidth.toDouble(),
            spriteHeight.toDouble(),
            vector.u().toDouble(),
            vector.u().toDouble()
        )
        rect.offset(-rect.centerX(), -rect.centerY())

        val transform = TransformMatrix.obtain()
        transform.postTranslate(vector.s(), vector.t())

        if (settings.A0()) {
            transform.postScale(
                -1f, 1f, vector.s(), vector.t()
            )
        }

        if (withRotation) {
            transform.postRotate(
                vector.v(), vector.s(), vector.t()
            )
        }

        transform.mapRect(rect)

        transform.recycle()
        vector.a()
        return rect
    }
    /* ***********************************************************************************************
     *                                          Load Stuff
     ************************************************************************************************/

    fun setSourceSize(width: Int, height: Int) {
        spriteWidth = width
        spriteHeight = height
        // The aspect ratio uses floating-point division. A height of 0 gives Infinity or NaN
        // instead of throwing.
        settings.g0.h(settings, ImageStickerLayerSettings.m0[2], width / height.toDouble())

        render()
    }

    open fun internalLoadBitmapCache(
        pixelSize: Long,
        sync: Boolean
    ): Boolean {
        // A zero size means imageRect has no area yet (see getPreviewSize), so nothing is loaded.
        if (pixelSize == 0L) {
            return false
        }

        if (!this::glTexture.isInitialized) {
            return false
        }

        // While a load is in flight, async requests are dropped. Sync requests still run, and the
        // task's lock serialises them.
        if (isCacheLoading && !sync) {
            return false
        }

        // The requested size is clamped to [CACHE_THRESHOLD, maxCachePixelSize]. A bitmap sticker
        // is therefore never cached larger than its source.
        var cachePixelSize = pixelSize.clamp(CACHE_THRESHOLD, maxCachePixelSize)

        // Tolerance is how much the pixel count grows when the texture gains one pixel on every
        // side, i.e. 2w + 2h + 4, but never less than CACHE_THRESHOLD. Example: a 100x100 texture
        // gives 404, raised to 16384.
        val byteDiff = CACHE_THRESHOLD.coerceAtLeast(
            (glTexture.textureWidth + 2L) * (glTexture.textureHeight + 2L) -
                    glTexture.textureWidth * glTexture.textureHeight
        )

        // Once a texture exists, small zoom changes that stay within byteDiff reuse the current
        // cache and start no reload. A cachePixelSize of -1 forces a reload.
        if (isInitialTextureRendered && this.cachePixelSize >= 0) {
            val diff = abs(cachePixelSize - this.cachePixelSize)
            if (diff < byteDiff) {
                return false
            }
        }

        // The loading flag and target size are set before the task is started or queued, so the
        // task reads loadCachePixelSize and later callers see the load as pending.
        isCacheLoading = true
        loadCachePixelSize = cachePixelSize
        this.cachePixelSize = cachePixelSize

        if (sync) {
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
     * This function obtains a [V_2] that represent the current displayed sprite in the view.
     * The result will be attached to the given [transformation]
     */
    fun obtainSpriteVector(transformation: TransformMatrix?): V_2 {
        val vector = V_2.O.d()
        vector.b0(
            transformation, imageRect.width(), imageRect.height()
        )

        vector.T(
            settings.u0(),
            settings.v0(),
            settings.K0().clamp(ImageStickerLayerSettings.n0, ImageStickerLayerSettings.o0),
            settings.o0()
        )
        return vector
    }

    /* ***********************************************************************************************
     *                                          Events
     ************************************************************************************************/

    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)
        settings.a(this)
    }

    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)
        settings.p(this)
    }

    override fun onRebound() {
        super.onRebound()
        isInitialTextureRendered = false
        isCacheLoading = false
        // After rebinding, the GL texture content is treated as lost, so a full reload is forced.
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
        // No texture has been drawn yet. In preview mode a cache load is queued; in every mode the
        // frame is marked incomplete so it is redrawn later.
        if (!isInitialTextureRendered) {
            if (requested.isPreviewMode()) {
                invalidateCache.invoke()
            }
            flagAsIncomplete()
            return
        }

        val parentMatrix = requested.getTransformation()
        val sourceRect = requested.getRequestedRegion()

        val spriteMatrix = obtainSpriteMatrix().also {
            it.postConcat(parentMatrix)
        }
        val spriteRect = obtainSpriteDestinationRect(parentMatrix)

        glLayerRect.updateRect(spriteRect, spriteMatrix, sourceRect)

        val frameRect = showState.let {
            val rect = MultiRect.M()
            it.w(requested.getTransformation(), rect)
            rect
        }
        glLayerRect.updateFrameRect(spriteRect, spriteMatrix, frameRect)

        spriteMatrix.recycle()

        // The frame rect is passed to the shader normalised to the requested region. x and y are
        // its centre, and width and height are fractions of the region's size.
        val x = (frameRect.centerX()) / sourceRect.width()
        val y = (frameRect.centerY()) / sourceRect.height()
        val width = frameRect.width() / sourceRect.width()
        val height = frameRect.height() / sourceRect.height()

        val aspect = (sourceRect.i ?: sourceRect.w()).toFloat()

        spriteRect.a()
        frameRect.a()

        // Export renders load the cache synchronously at the sticker's actual output size, so the
        // texture matches the output resolution rather than the preview.
        if (!requested.isPreviewMode()) {
            val rect = obtainSpriteDestinationRect(parentMatrix)
            loadBitmapCacheSync((rect.width() * rect.height()).round())
            rect.a()
        }

        // If updating an external texture fails, the texture is treated as not yet rendered, so
        // the next preview frame queues a reload.
        if ((glTexture as? ly.img.android.opengl.textures.a_2)?.updateTexture() == false) {
            flagAsIncomplete()
            isInitialTextureRendered = false
        } else {
            GlProgram.k(glProgramSticker, glTexture.isExternalTexture, null, 0, 6)
            val program = glProgramSticker
            glLayerRect.bindTo(program)

            // Uniform locations are looked up once and cached on the program; -1 means not looked
            // up yet.
            if (program.maskTextureLocation == -1) {
                program.maskTextureLocation = program.g("u_maskTexture")
            }
            maskTexture.bindTexture(program.maskTextureLocation, GLES20.GL_TEXTURE1)

            // The mask is applied only when a real mask has been uploaded (width above the 1x1
            // placeholder), the setting enables it, and background removal succeeded.
            val applyMask = if (
                maskTexture.width > 1 && settings.G0() &&
                settings.k0 == StickerBackgroundRemovalSupport.YES) 1 else 0
            if (program.applyMaskLocation == -1) {
                program.applyMaskLocation = program.g("u_applyMask")
            }
            GLES20.glUniform1i(program.applyMaskLocation, applyMask)

            if (program.imageLocation == -1) {
                program.imageLocation = program.g("u_image")
            }
            glTexture.bindTexture(program.imageLocation, GLES20.GL_TEXTURE0)

            val colorMatrix = settings.Y()

            // The 4x5 colour matrix is split up. Columns 0-3 of each row fill the 4x4 uniform, and
            // column 4 (indices 4, 9, 14, 19) becomes the offset, divided by 255 to scale 0-255
            // offsets to the shader's 0-1 range.
            colorMatrix.array.also { matrix ->
                System.arraycopy(matrix, 0, program.colorMatrixValues, 0, 4)
                System.arraycopy(matrix, 5, program.colorMatrixValues, 4, 4)
                System.arraycopy(matrix, 10, program.colorMatrixValues, 8, 4)
                System.arraycopy(matrix, 15, program.colorMatrixValues, 12, 4)
                if (program.colorMatrixLocation == -1) {
                    program.colorMatrixLocation = program.g("u_colorMatrix")
                }
                GLES20.glUniformMatrix4fv(
                    program.colorMatrixLocation,
                    1,
                    false,
                    program.colorMatrixValues,
                    0
                )

                val red = matrix[4] / 255f
                val green = matrix[9] / 255f
                val blue = matrix[14] / 255f
                val alpha = matrix[19] / 255f

                if (program.colorOffsetLocation == -1) {
                    program.colorOffsetLocation = program.g("u_colorOffset")
                }
                GLES20.glUniform4f(program.colorOffsetLocation, red, green, blue, alpha)
            }

            if (program.outsideLineColorLocation == -1) {
                program.outsideLineColorLocation = program.g("u_outsideLineColor")
            }
            GLES20.glUniform4fv(
                program.outsideLineColorLocation, 1, OUTSIDE_COLOR_RGBA, 0
            )

            if (program.outsideLineAspectLocation == -1) {
                program.outsideLineAspectLocation =
                    program.g("u_outsideLineAspect")
            }
            GLES20.glUniform1f(program.outsideLineAspectLocation, aspect)

            if (program.outsideRangeRectLocation == -1) {
                program.outsideRangeRectLocation =
                    program.g("u_outsideRangeRect")
            }
            GLES20.glUniform4f(program.outsideRangeRectLocation, x, y, width, height)

            glLayerRect.draw()
            glLayerRect.release()
        }

        // After each preview draw a cache reload is queued, so the resolution follows zoom
        // changes. internalLoadBitmapCache ignores changes below byteDiff.
        if (requested.isPreviewMode()) {
            invalidateCache.invoke()
        }

    }

    override fun onDrawUI(canvas: Canvas) {
        super.onDrawUI(canvas)

        if (settings.P()) {
            val holder = ResourceHolder.obtain()

            val spriteScreenBounds = obtainSpriteScreenBounds(false)
            holder.owner.next(spriteScreenBounds)
            holder.owner = spriteScreenBounds

            val vector = obtainSpriteVector(imageToScreenUITransformation)
            holder.owner.next(vector)
            holder.owner = vector

            val obtainSpriteDestinationRect = obtainSpriteScreenBounds(true)
            holder.owner.next(obtainSpriteDestinationRect)
            holder.owner = obtainSpriteDestinationRect

            val snapScreenBounds = showState.let {
                val rect = MultiRect.R(holder)

                it.w(imageToScreenUITransformation, rect)
                rect
            }

            snappingHelper.draw(canvas, vector, spriteScreenBounds, obtainSpriteDestinationRect, snapScreenBounds)

            holder.recycle()

            updateUIElements()
            boundingBoxUIElement.a(canvas)
        }
    }

    override fun onMotionEvent(event: T_2) {

        val holder = ResourceHolder.obtain()

        if (isMovable()) {
            updateUIElements()

            startPos.b0(
                imageToScreenUITransformation,
                imageRect.width(), imageRect.height()
            )
            formatPos.b0(
                imageToScreenUITransformation,
                imageRect.width(), imageRect.height()
            )
            val rotateWithSnappedRotation = false

            val spriteScreenBounds = obtainSpriteScreenBounds()
            holder.owner.next(spriteScreenBounds)
            holder.owner = spriteScreenBounds

            val snapScreenBounds = showState.let {
                val rect = MultiRect.R(holder)

                it.w(imageToScreenUITransformation, rect)
                rect
            }

            when {
                event.d -> {
                    startPos.T(
                        settings.u0(),
                        settings.v0(),
                        settings.K0().clamp(ImageStickerLayerSettings.n0, ImageStickerLayerSettings.o0),
                        settings.o0()
                    )
                    // Dragging an edge handle pins the centre: the gesture's pivot is fixed there,
                    // so the sticker scales and rotates about its centre instead of moving.
                    startMotionWithFixedCenterPoint = boundingBoxUIElement
                        .findTouchedLayer(event.i.r()) is EdgeUIElement

                    if (startMotionWithFixedCenterPoint) {
                        fixedCenterPointX = startPos.s()
                        fixedCenterPointY = startPos.t()
                        event.i.z(fixedCenterPointX, fixedCenterPointY)
                    }

                    // Operation Start
                    val state = event.i.w()
                    holder.owner.next(state)
                    holder.owner = state

                    // At gesture start the position and rotation are snapped, so the formatting
                    // deltas apply from a snapped origin.
                    V_2.L(
                        startPos,
                        snappingHelper.snapStartX(startPos.s(), snapScreenBounds, spriteScreenBounds),
                        snappingHelper.snapStartY(startPos.t(), snapScreenBounds, spriteScreenBounds),
                        snappingHelper.snapStartRotation(startPos.v(), state.b),
                        4
                    )
                    snappingHelper.reset()
                }
                event.u() -> {
                    snappingHelper.reset()
                }
                else -> {
                    // Operation Change
                    if (startMotionWithFixedCenterPoint) {
                        event.i.z(fixedCenterPointX, fixedCenterPointY)
                    }

                    formatPos.J(
                        startPos.s(),
                        startPos.t(),
                        startPos.u(),
                        startPos.v()
                    )
                    val segmentState = event.i.w()
                    holder.owner.next(segmentState)
                    holder.owner = segmentState

                    // Each move is formed as start plus the gesture's accumulated translation,
                    // rotation delta and scale factor. Errors therefore do not build up across
                    // events.
                    formatPos.O(segmentState.e, segmentState.i)
                    formatPos.Q(formatPos.v() + segmentState.d)
                    formatPos.P(formatPos.u() * segmentState.s)

                    // Rotation snapping is done separately when more than one pointer is down or
                    // the centre is pinned.
                    formatPos.Q(
                        snappingHelper.snapCurrentRotation(
                            formatPos.v(),
                            segmentState.b,
                            event.b.pointerCount > 1 || startMotionWithFixedCenterPoint || rotateWithSnappedRotation
                        )
                    )
                    formatPos.N(
                        snappingHelper.snapCurrentX(formatPos.s(), snapScreenBounds, spriteScreenBounds),
                        snappingHelper.snapCurrentY(formatPos.t(), snapScreenBounds, spriteScreenBounds)
                    )

                    // Do not allow to move outside MaxBounds
                    formatPos.N(
                        formatPos.s().clampBetween(
                            snapScreenBounds.left,
                            snapScreenBounds.right
                        ),
                        formatPos.t().clampBetween(
                            snapScreenBounds.top,
                            snapScreenBounds.bottom
                        )
                    )

                    settings.N0(
                        formatPos.x(), formatPos.y(),
                        formatPos.z(),
                        formatPos.G()
                    )
                }
            }
        }

        holder.recycle()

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
                settings.I0().a.invalidate()
                // Segmentation reruns only for temporary images; background-removal state is reset
                // to UNKNOWN until the new result arrives.
                segmentationNeedUpdate = settings.I0().isTemporary
                settings.M0(StickerBackgroundRemovalSupport.UNKNOWN)
                settings.j0.h(settings, ImageStickerLayerSettings.m0[4], false)
                refresh()
            }
        }
    }

    /**
     * This Refresh calls the [loadBitmapCacheAsync] method, but will only enqueue it
     * into the background thread.
     */
    open fun refresh() {

        // A refresh requested during a load is deferred. setImageDimensionTask runs it after the
        // current load finishes.
        if (isCacheLoading) {
            wantRefresh = true
            return
        }

        cachePixelSize = -1L
        isCacheLoading = false
        loadBitmapCacheAsync()
    }

    open fun refreshSync(): Boolean {
        cachePixelSize = -1L
        isCacheLoading = false
        return loadBitmapCacheSync()
    }

    fun setImageDimensions() {
        // Nothing is placed until the view has a size and the first texture exists, because the
        // placement depends on the sprite's known aspect ratio.
        val setFullSize = (imageRect.width() == 0 || !isInitialTextureRendered)
        if (setFullSize) {
            return
        }

        if (!settings.z0()) {
            val source = obtainSpriteVector(imageToScreenUITransformation)

            val rect = MultiRect.M()
            showState.w(imageToScreenUITransformation, rect)
            // A sticker without a stored position is centred in the frame, with its size set to
            // 75% of the frame's shorter side and rotation 0.
            source.J(
                rect.centerX(), rect.centerY(),
                min(rect.width(), rect.height()) * 0.75f, 0f
            )

            rect.a()

            settings.N0(
                source.x(), source.y(),
                source.z(), source.G()
            )

            source.a()

            if (stateHandler.g(TransformSettings::class.java).g0()) {
                settings.W()
            }
        }

        render()
    }

    fun updateUIElements() {
        val vector = V_2.O.d()
        vector.b0(
            imageToScreenUITransformation,
            imageRect.width(), imageRect.height()
        )

        vector.T(
            settings.u0(),
            settings.v0(),
            settings.K0().clamp(ImageStickerLayerSettings.n0, ImageStickerLayerSettings.o0),
            settings.o0()
        )

        boundingBoxUIElement.r(imageToScreenUITransformation)
        boundingBoxUIElement.s(vector.D())
        boundingBoxUIElement.t(vector.E())
        boundingBoxUIElement.x = vector.G()

        obtainSpriteDestinationRect(imageToScreenUITransformation).also {
            boundingBoxUIElement.z(it.width(), it.height())
            it.a()
        }

        vector.a()
    }

    override fun glSetup(): Boolean {
        isInitialTextureRendered = false
        isCacheLoading = false
        cachePixelSize = -1L

        glLayerRect = GlLayerRect()

        glTexture = ly.img.android.opengl.textures.b_2(1, 1)
        glTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)

        glProgramSticker = StickerGlProgram()
        glProgramSticker.l(true)

        // The mask starts as a placeholder texture. The width > 1 check in onDrawLayer keeps it
        // from being applied until a real mask is uploaded.
        maskTexture = ly.img.android.opengl.textures.e_2.a_2.a().also {
            it.b(ly.img.android.pesdk.utils.f_2.a)
        }

        segmentationNeedUpdate = settings.I0().isTemporary

        // A headless renderer has no later preview frames to fill the texture, so it loads
        // synchronously and reports whether the load ran.
        return if (isHeadlessRenderer) refreshSync() else {
            refresh()
            true
        }
    }
}
