/*
 * Renders a text sticker layer. A TextDrawer is laid out from the layer settings, the text is
 * drawn into a canvas-backed GL texture, and that texture is drawn through a sticker shader that
 * also receives the crop rect as its outside range. Position, rotation, text size and box width
 * live in the settings as values normalized to the image; obtainSpriteVector turns them into a
 * TransformedVector for a given transformation, and the rect and matrix helpers are built on it.
 * setImageRect must run before anything else, because it sets isReady; after that, updateText
 * re-lays-out the text and calls updateTexture, which renders the texture either on the calling
 * thread or through a named task that always ends by invoking renderTask. Touch handling edits the
 * same settings through scratch vectors, and settings events lead back into updateText or render.
 */
package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.opengl.GLES20
import android.text.TextPaint
import app.devicestate.GlLayerRect
import app.evridex.shaders.StickerProgram
import ly.img.android.opengl.textures.CanvasTexture
import ly.img.android.pesdk.backend.layer.base.RenderableLayer.SetupDelegate
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.layer.DualLineLayer
import ly.img.android.pesdk.ui.layer.EdgeUIElement
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TouchTracker
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.TransformUtils
import app.pool.ResourceHolder
import app.pool.TransformMatrix
import render.Requested
import snapping.SnapRenderer
import drawer.TextDrawer
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The settings object is both the source of every placement value and, between onAttachedToUI and
 * onDetachedFromUI, a source of events for this layer through addCallback(this).
 */
@SuppressLint("ViewConstructor")
class TextLayer(
    stateHandler: StateHandler,
    val settings: TextLayerSettings,
) : SpriteLayer(stateHandler, settings) {

    /**
     * These are fixed values. Because FORCE_FONT_CHECK is true, a change of font or text in
     * updateText always goes to fitBoundingBox, never to updateFontSize.
     */
    public companion object {
        @JvmField
        val FORCE_FONT_CHECK = true

        /**
         * RGBA components in the 0..1 range; 24/255 is about 0.094 for each colour channel, with
         * full alpha. The array is handed to the shader through setOutsideLineColor.
         */
        @JvmField
        val OUTSIDE_LINE_COLOR = floatArrayOf(24 / 255f, 24 / 255f, 24 / 255f, 1f)

        @JvmField
        val BORDER_SIZE = 10f

        @JvmField
        val TOUCH_RATIO_X = 0.05f

        @JvmField
        val TOUCH_RATIO_Y = 0.05f

        @JvmField
        val SCALE_STEP = 0.05f

        @JvmField
        val ROTATE_STEP = 0.05f

        @JvmField
        val SNAP_ENABLED_X = true

        @JvmField
        val SNAP_ENABLED_Y = true

        /**
         * Rotation snap targets in degrees. Both 0 and 360 are listed, so angles near either end
         * of the circle have a snap target.
         */
        @JvmField
        val SNAP_ANGLES = floatArrayOf(0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f)
    }

    /**
     * Both state models are lazy, so they are looked up on first use rather than while the object
     * is being built.
     */
    private val transformSettings by lazy { this.stateHandler.getStateModel(TransformSettings::class.java) }
    private val loadState by lazy { this.stateHandler.getStateModel(LoadState::class.java) }

    /**
     * The identity hash makes the name differ between instances; it is the base of the texture
     * task's name.
     */
    private val textRendererName: String = "TextRenderer".plus(System.identityHashCode(this))

    /**
     * spriteVector is reused scratch space for the current placement. startVector holds the
     * placement captured when a gesture starts, and scaleVector holds the handle anchor while the
     * width is being scaled.
     */
    private val spriteVector: TransformedVector = TransformedVector()
    private val startVector: TransformedVector = TransformedVector()
    private val scaleVector: TransformedVector = TransformedVector()
    private var isBoundsDirty: Boolean = true
    /**
     * The cached size is rebuilt when setImageRect has set isBoundsDirty or when the cached value
     * reports itself invalid. The creator clears the flag before it reads loadState.imageSize, so
     * one rebuild serves every later read until the next setImageRect.
     */
    private val imageSizeLazy: SingletonReference<ImageSize> = SingletonReference(
        validate = { isBoundsDirty || it.isInvalid() },
        creator = {
            isBoundsDirty = false
            loadState.imageSize
        },
    )

    /**
     * savedX and savedY hold the sprite centre on screen during an edge drag; every move event
     * pins the first pointer back to this point.
     */
    private var savedX = 0f
    private var savedY = 0f
    private var isScaling = false
    private var isEdgeDragging = false
    /**
     * isReady stays false until the end of setImageRect, and updateText and glSetup do nothing
     * while it is false. textureReady gates the preview draw in onDrawLayer.
     */
    private var isReady = false
    private var textureReady = false

    /**
     * textureSize is the size chosen by updateTexture and read by textureRenderTask, which may run
     * on another thread.
     */
    private val textureSize = intArrayOf(0, 0)

    /**
     * renderedSize is the last size handed to a texture render. A 0 in either slot means invalid
     * and forces the next updateTexture to re-render; glSetup, updateText and onRebound reset it
     * to 0.
     */
    private val renderedSize = intArrayOf(0, 0)

    /** Is a workThread so the values have to be volatile */
    @Volatile
    private var renderPending: Boolean = false

    /** Is a workThread so the values have to be volatile */
    @Volatile
    private var isRendering: Boolean = false

    private val textDrawer: TextDrawer = TextDrawer()
    private val backgroundPaint: Paint = Paint()

    private val uiLayer: DualLineLayer = DualLineLayer()

    /**
     * Snapping and handle drawing for move, scale and rotate are delegated to this controller,
     * which is built from the companion constants in the order shown.
     */
    private val transformController: SnapRenderer =
        SnapRenderer(
            BORDER_SIZE,
            TOUCH_RATIO_Y,
            TOUCH_RATIO_X,
            SCALE_STEP,
            ROTATE_STEP,
            SNAP_ENABLED_Y,
            SNAP_ENABLED_X,
            SNAP_ANGLES,
            stateHandler,
        )

    /**
     * The method is synchronized because it is called both from textureRenderTask and from the
     * export path in onDrawLayer. The canvas is shifted so that the top-left of the text bounds
     * lands at the origin, the background is filled over the bounds, and then the text is drawn in
     * the config colour; the save/restore pair keeps the shift from leaking to the caller.
     */
    @Synchronized
    fun onDrawText(canvas: Canvas, config: TextStickerConfig, workerSafe: TextDrawer.WorkerSafe) {
        val paint = workerSafe.paint
        backgroundPaint.color = config.backgroundColor

        val bounds = workerSafe.obtainRealRectWithBounds()

        canvas.save()

        try {
            canvas.translate(-bounds.left, -bounds.top)
            canvas.drawRect(bounds, backgroundPaint)

            // The pooled rect is no longer needed after drawRect, so it is returned before the
            // text itself is drawn.
            bounds.recycle2()
            paint.color = config.color
            workerSafe.draw(canvas, false)
        } finally {
            canvas.restore()
        }
    }

    val imageSize: ImageSize
        get() = imageSizeLazy.value

    public override fun isRelativeToCrop(): Boolean = false

    /**
     * The texture starts at 1x1 and is resized before every draw. GL_LINEAR filtering is used
     * because the texture is usually scaled when it is shown.
     */
    private val glTexture: CanvasTexture by SetupDelegate {
        CanvasTexture(1, 1).also { it.setBehave(GLES20.GL_LINEAR) }
    }
    private val glLayerRect: GlLayerRect by SetupDelegate(::GlLayerRect)
    private val glProgramSticker: StickerProgram by SetupDelegate(::StickerProgram)

    /**
     * Returns false until setImageRect has run. When it succeeds it clears isRendering and zeroes
     * renderedSize, so the forced update from afterGlSetupDone always renders a fresh texture.
     */
    override fun glSetup(): Boolean {
        if (!isReady) {
            return false
        }

        this.isRendering = false
        renderedSize[0] = 0
        renderedSize[1] = 0
        return true
    }

    override fun afterGlSetupDone() {
        // A forced update renders the texture on this thread, so the first frame after setup
        // already has text.
        updateText(forceUpdate = true)
    }

    /**
     * Picks a texture size from the sprite's on-screen box, clamped to 128..2048 in each
     * direction, and re-renders only when needed. For example, a box of 300x90 gives a 300x128
     * texture.
     */
    private fun updateTexture(force: Boolean) {
        // By operator precedence this reads (!force && !isSetupDone) || isHeadlessRenderer. A
        // headless renderer never renders the texture here; it only clears isRendering.
        if (!force && !isSetupDone || isHeadlessRenderer) {
            this.isRendering = false
        } else {
            val bounds = this.obtainSpriteDestinationRect(imageToScreenUITransformation)
            val width = bounds.width().roundToInt()
            val height = bounds.height().roundToInt()

            if ((force || isSetupDone) && !isHeadlessRenderer) {
                val textureWidth = width.coerceIn(128, 2048)
                val textureHeight = height.coerceIn(128, 2048)
                val isInvalid = renderedSize[0] == 0 || renderedSize[1] == 0
                // The new unclamped size is compared with the stored clamped size. If the last
                // render was 300x128, a box of 400x90 differs by 100 and 38 and is skipped, while
                // a width of 450 differs by 150 and triggers a render.
                val widthDif = 128 < abs(width - renderedSize[0])
                val heightDif = 128 < abs(height - renderedSize[1])

                if (!isInvalid && !widthDif && !heightDif) {
                    this.isRendering = false
                } else {
                    renderedSize[0] = textureWidth
                    renderedSize[1] = textureHeight
                    textureSize[0] = textureWidth
                    textureSize[1] = textureHeight

                    // With force, run() executes the task body directly on this thread. Otherwise
                    // invoke() hands it to the ThreadUtils task machinery.
                    if (force) {
                        textureRenderTask.run()
                    } else {
                        textureRenderTask.invoke()
                    }
                }
            }
            bounds.recycle2()
        }
    }

    /**
     * The lock serialises texture rendering between forced runs on the calling thread and runs on
     * the worker.
     */
    private val renderLock = ReentrantLock()
    /**
     * Clears the texture and scales the canvas so that the text bounds fill the whole texture. The
     * scale can differ per axis: bounds of 500x150 drawn into a 300x128 texture give factors of
     * 0.6 and about 0.853.
     */
    private val textureRenderTask = object : ThreadUtils.NamedThreadTask(textRendererName + System.identityHashCode(null)) {
        override fun run() {
            renderLock.withLock {
                try {
                    if (isSetupDone) {
                        val workerSafe = textDrawer.workerSafe
                        workerSafe.reset()
                        val bounds = workerSafe.obtainRealRectWithBounds()

                        val width = textureSize[0].coerceIn(1, 2048)
                        val height = textureSize[1].coerceIn(1, 2048)
                        if (width >= 1 && height >= 1) {
                            val texture = glTexture
                            texture.setSize(width, height)
                            val canvas = texture.canvas
                            if (canvas != null) {
                                try {
                                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                                    canvas.scale(width / bounds.width(), height / bounds.height())
                                    val config = settings.stickerConfig2
                                    this@TextLayer.onDrawText(canvas, config, workerSafe)
                                } finally {
                                    texture.releaseCanvas()
                                }
                            }
                            // textureReady is set only after the canvas was drawn and released, so
                            // the preview in onDrawLayer never samples an empty texture on the
                            // first frame.
                            textureReady = true
                        }
                        // The finally block below runs even when setup is not done or drawing
                        // throws. isRendering is always cleared and renderTask is always queued,
                        // so a pending update is never lost.
                        bounds.recycle2()
                    }
                } finally {
                    // Require a final render pass
                    isRendering = false
                    renderTask.invoke()
                }
            }
        }
    }

    /**
     * Updates the layout and the texture of this text layer. Does nothing before the image rect is set.
     *
     * @param forceUpdate if this is true, the texture is rendered on the calling thread.
     */
    fun updateText(forceUpdate: Boolean) {
        // Calls made before setImageRect, including the one from the font loader in init, return
        // here with no effect.
        if (!isReady) {
            return
        }

        // Check if we can create new jobs
        if (isRendering && !forceUpdate) {
            // While a texture render is in flight, a non-forced request only records that one is
            // pending. renderTask runs updateText(false) once after the render finishes, so a
            // burst of changes collapses into a single follow-up.
            this.renderPending = true
        } else {
            // Lock the changeVar
            this.isRendering = true

            // Zeroing the stored size makes updateTexture below re-render whatever the size change
            // is.
            renderedSize[0] = 0
            renderedSize[1] = 0

            val paint: TextPaint = this.textDrawer.paint
            // The typeface on the paint is compared with the configured font, or with
            // Typeface.DEFAULT when no font is set; text is compared by equality.
            val isFontDirty = paint.typeface != (settings.stickerConfig2.font?.typeface ?: Typeface.DEFAULT)
            val isTextDirty = this.textDrawer.text != settings.stickerConfig2.text
            paint.textAlign = settings.stickerConfig2.align

            if (!isFontDirty && !isTextDirty) {
                // A negative stored width means no box has been fitted yet, so the box is fitted
                // to the text. Otherwise the stored width is kept and the lines are laid out again
                // inside it.
                if (settings.stickerWidthValue < 0) {
                    fitBoundingBox()
                } else {
                    updateFontSize()
                }
            } else {
                paint.typeface = settings.stickerConfig2.font?.typeface ?: Typeface.DEFAULT
                // Clearing the cached metrics makes the rect helpers read them again from the
                // paint with the new typeface.
                this.textDrawer.fontMetrics = null
                this.textDrawer.invalidate(FORCE_FONT_CHECK)
                this.textDrawer.text = settings.stickerConfig2.text
                this.textDrawer.invalidate(FORCE_FONT_CHECK)
                if (FORCE_FONT_CHECK) {
                    fitBoundingBox()
                } else {
                    updateFontSize()
                }
            }

            // The layout must be prepared before updateTexture measures the sprite's screen box
            // from it.
            this.textDrawer.prepare()
            updateTexture(forceUpdate)
            render()
        }
    }

    fun fitBoundingBox() {
        // The box width is set to the measured width of the whole text, capped at the canvas width
        // converted into text units. The resulting normalized width is stored in the settings.
        val spriteVector = obtainSpriteVector(this.imageToScreenUITransformation)
        val screenSpriteVector = this.spriteVector
        // Setting the context lets sourceWidthNorm below be normalized against the current image
        // size.
        screenSpriteVector.setContext(imageToScreenUITransformation, imageSize.width, imageSize.height)

        val activeRect = showState.createCanvasRect()
        // The text is laid out at 1000 px (TextDrawer.BASE_TEXT_SIZE), the sprite's height is its
        // text size: a height of 2000 gives a scale of 2, so a 1000 pixel wide canvas caps the text
        // at 500 units.
        val scale = spriteVector.sourceHeight / TextDrawer.BASE_TEXT_SIZE
        val maxBox = (activeRect.width() / scale).roundToInt()

        // Text narrower than the cap keeps its natural width on one line; wider text is held to
        // the cap. For example, a measured width of 800 with a cap of 500 gives a box of 500.
        this.textDrawer.width = Math.min(this.textDrawer.measureTextWidth(), maxBox)
        screenSpriteVector.sourceWidth = this.textDrawer.width * scale
        activeRect.recycle2()

        settings.stickerWidthValue = screenSpriteVector.sourceWidthNorm

        // Both events are handled in onStateChangeEvent. BOUNDING_BOX leads to updateText(false)
        // and PLACEMENT_INVALID leads to render(); neither is handled before setup is done.
        settings.dispatchEvent("TextLayerSettings.BOUNDING_BOX", false)

        settings.dispatchEvent("TextLayerSettings.SpriteLayer.PLACEMENT_INVALID", false)
        spriteVector.recycle2()
    }

    fun updateFontSize() {
        val spriteVector = obtainSpriteVector(this.imageToScreenUITransformation)
        // Converts the stored sprite width back into text units; a width of 600 with a text size
        // (height) of 1500 gives a text width of 400.
        val width = (spriteVector.sourceWidth * TextDrawer.BASE_TEXT_SIZE / spriteVector.sourceHeight).roundToInt()
        this.textDrawer.width = width
        // Only the line breaks are recomputed at the new width; the font and text are left as they
        // are.
        this.textDrawer.layoutLines()
        spriteVector.recycle2()
    }

    /**
     * Takes the canvas transformation as the image-to-screen mapping and marks the bounds dirty,
     * so the next read of imageSize fetches a fresh size.
     */
    override fun setImageRect(rect: Rect) {
        imageToScreenUITransformation = showState.canvasTransformation
        this.isBoundsDirty = true

        val config = settings.stickerConfig2
        val text: String = config.text
        val textDrawer: TextDrawer = this.textDrawer
        val paint: TextPaint = textDrawer.paint

        // The paint and text are configured before any placement work because fitBoundingBox
        // measures the text with this paint.
        paint.typeface = config.font?.typeface ?: Typeface.DEFAULT
        paint.textAlign = config.align
        textDrawer.text = text
        textDrawer.fontMetrics = null
        textDrawer.paint = paint
        textDrawer.invalidate(false)

        // When a position is already stored, it is kept and only the text width is derived from
        // it. Otherwise the sticker is placed at the centre of the canvas.
        if (settings.hasInitialPosition) {
            updateFontSize()
        } else {
            // Each pooled object is chained onto the holder through owner.setNext, so the single
            // holder.recycle2() call below returns all of them.
            val holder = ResourceHolder.POOL.acquire()

            val spriteVector = obtainSpriteVector(imageToScreenUITransformation)
            holder.owner.setNext(spriteVector)
            holder.owner = spriteVector

            val activeRect = showState.createCanvasRect()
            holder.owner.setNext(activeRect)
            holder.owner = activeRect

            // On a 1000x800 canvas the sticker is centred, 0.75*800 = 600 wide and 0.05*800 = 40
            // high, with no rotation. setStickerSize then stores these values divided by
            // minContextSize.
            spriteVector.setDestinationRect(
                activeRect.centerX(),
                activeRect.centerY(),
                0.75f * Math.min(activeRect.width(), activeRect.height()),
                Math.min(activeRect.width(), activeRect.height()) * 0.05f,
                0f,
            )
            settings.setStickerSize(
                spriteVector.sourceXNorm,
                spriteVector.sourceYNorm,
                (spriteVector.sourceHeight / spriteVector.minContextSize).toDouble(),
                (spriteVector.sourceWidth / spriteVector.minContextSize).toDouble(),
                spriteVector.sourceRotation,
            )

            // Aligns the sticker's mirroring with the current horizontal flip of the transform
            // settings.
            if (transformSettings.isHorizontalFlipped != settings.horizontalMirrored) {
                settings.flipHorizontal()
            }

            this.fitBoundingBox()

            holder.recycle2()
        }
        this.textDrawer.prepare()
        // isReady is still false at this point, so this updateText call returns at once. isReady
        // is set on the next line, and the real update comes through glSetup and afterGlSetupDone
        // or through later events.
        this.updateText(false)
        this.isReady = true
        this.render()
    }

    /**
     * Hit-tests the touch against the sprite's box padded by 10*uiDensity on every side, in the
     * sprite's rotated frame. With a density of 3, a 200x60 box grows to 260x120.
     */
    override fun doRespondOnClick(event: TouchTracker): Boolean {
        val holder = ResourceHolder.POOL.acquire()

        val bounds = obtainSpriteDestinationRect(imageToScreenUITransformation)
        val touchSizeOffset = 10 * uiDensity
        bounds.inflate(touchSizeOffset)
        holder.owner.setNext(bounds)
        holder.owner = bounds

        // The sprite matrix is built in image space and then concatenated with the image-to-screen
        // mapping, so it matches the screen coordinates of the touch.
        val matrix = obtainSpriteMatrix()
        matrix.postConcat(imageToScreenUITransformation)
        holder.owner.setNext(matrix)
        holder.owner = matrix

        val isHit = event.containsTouch(matrix, bounds)

        holder.recycle2()
        return isHit
    }

    /**
     * Renders, then, if updateText was called while the texture job was busy, starts exactly one
     * new update with the latest state.
     */
    private val renderTask = object : ThreadUtils.ProgressTask() {
        override fun run() {
            this@TextLayer.render()
            if (renderPending) {
                // Set false, because we get new state
                renderPending = false
                this@TextLayer.updateText(false)
            }
        }
    }

    /**
     * Queued from the preview draw, so a zoom that changes the on-screen size enough leads to a
     * sharper or smaller texture.
     */
    private val invalidateTask = object : ThreadUtils.ProgressTask() {
        override fun run() {
            this@TextLayer.updateTexture(false)
        }
    }

    /**
     * On the UI thread the bounds are read from the live layout; on any other thread they are
     * copied from the workerSafe snapshot. The caller must recycle the returned rect.
     */
    private fun obtainTextRect(): MultiRect {
        if (ThreadUtils.thisIsUiThread) {
            val bounds = MultiRect.obtain()
            textDrawer.getTextInBounds(bounds)
            return bounds
        } else {
            val workerSafe = textDrawer.workerSafe
            val bounds = MultiRect.obtain()
            bounds.setFrom(workerSafe.bounds)
            return bounds
        }
    }

    /**
     * Returns the text bounds centred near the origin, padded by 20% of the line height, and
     * scaled from text units into the units of the given transformation. The caller recycles the
     * result.
     */
    fun obtainSpriteDestinationRect(transformation: TransformMatrix): MultiRect {
        val vector = obtainSpriteVector(transformation)

        // With a source height of 2000 and a base size of 1000, the scale is 2.
        val scale = vector.sourceHeight / TextDrawer.BASE_TEXT_SIZE

        val bounds = obtainTextRect()

        // Offsetting by half of right and bottom centres the rect only when left and top are 0:
        // (0,0,400,120) becomes (-200,-60,200,60).
        bounds.offset(-bounds.right / 2f, -bounds.bottom / 2f)

        var fontMetrics = textDrawer.fontMetrics
        if (fontMetrics == null) {
            fontMetrics = textDrawer.paint.fontMetrics
            textDrawer.fontMetrics = fontMetrics
        }

        // Inflate the bounds by 20% of the line height
        bounds.inflate((fontMetrics.bottom - fontMetrics.top) / 5)
        bounds.scale(scale)
        vector.recycle2()
        return bounds
    }

    /**
     * Built with a null transformation, so everything is in image coordinates. The sprite is
     * translated to its centre, then mirrored and rotated about that same centre; because these
     * are post-operations, both act around the placed centre.
     */
    fun obtainSpriteMatrix(): TransformMatrix {
        val spriteVector = obtainSpriteVector(null)
        val matrix = TransformMatrix.obtain()
        matrix.postTranslate(spriteVector.sourceX, spriteVector.sourceY)
        if (settings.horizontalMirrored) {
            matrix.postScale(-1f, 1f, spriteVector.sourceX, spriteVector.sourceY)
        }
        matrix.postRotate(
            spriteVector.sourceRotation,
            spriteVector.sourceX,
            spriteVector.sourceY,
        )
        spriteVector.recycle2()
        return matrix
    }

    /**
     * The returned Rect is in screen coordinates.
     */
    fun obtainSpriteScreenBounds(withRotation: Boolean): MultiRect {
        val spriteVector = obtainSpriteVector(this.imageToScreenUITransformation)

        val bounds = obtainTextRect()
        // Screen bounds use destinationHeight instead of sourceHeight, so the rect is already in
        // screen pixels.
        val scale = spriteVector.destinationHeight / TextDrawer.BASE_TEXT_SIZE

        bounds.offset(-bounds.right / 2f, -bounds.bottom / 2f)

        var fontMetrics = textDrawer.fontMetrics
        if (fontMetrics == null) {
            fontMetrics = textDrawer.paint.fontMetrics
            textDrawer.fontMetrics = fontMetrics
        }

        // Inflate the bounds by 20% of the line height
        bounds.inflate((fontMetrics.bottom - fontMetrics.top) / 5)
        bounds.scale(scale)
        // The rect is centred again after padding and scaling, so the matrix below places its
        // centre exactly on the destination point.
        bounds.offset(-bounds.centerX(), -bounds.centerY())

        val matrix = TransformMatrix.obtain()
        matrix.postTranslate(spriteVector.destinationX, spriteVector.destinationY)
        if (settings.horizontalMirrored) {
            matrix.postScale(-1f, 1f, spriteVector.destinationX, spriteVector.destinationY)
        }

        // mapRect yields an axis-aligned box. With rotation, a 200x60 rect turned 90° becomes
        // 60x200, and at 45° the box is larger than the rect in both directions.
        if (withRotation) {
            matrix.postRotate(
                spriteVector.destinationRotation,
                spriteVector.destinationX,
                spriteVector.destinationY,
            )
        }
        matrix.mapRect(bounds)
        matrix.recycle2()

        spriteVector.recycle2()
        return bounds
    }

    /**
     * The text size is clamped to the settings' min and max scale, while the width is passed
     * through unchanged and can be negative before the first fit. The vector comes from a pool,
     * and the caller must recycle it.
     */
    fun obtainSpriteVector(inputTransformation: TransformMatrix?): TransformedVector {
        val vector = TransformedVector.pool.acquire()
        vector.setContext(inputTransformation, imageSize.width, imageSize.height)

        vector.setSourceRect(
            settings.normalizedXValue,
            settings.normalizedYValue,
            settings.stickerWidthValue,
            settings.stickerTextSizeValue.coerceIn(
                TextLayerSettings.MIN_TEXT_SCALE,
                TextLayerSettings.MAX_TEXT_SCALE,
            ),
            settings.rotationValue,
        )
        return vector
    }

    /**
     * Registration here and removal in onDetachedFromUI keep event delivery limited to the time
     * the layer is attached.
     */
    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)
        settings.addCallback(this)
    }

    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)
        settings.removeCallback(this)
    }

    /**
     * There are two paths. The preview path reuses the pre-rendered texture and places it with the
     * destination rect and sprite matrix. The other path draws the text straight into a texture
     * sized to the requested region. The preview path draws nothing until textureReady is set.
     */
    override fun onDrawLayer(requested: Requested) {
        val holder = ResourceHolder.POOL.acquire()
        val isInUi = requested.isPreviewMode && !isHeadlessRenderer
        val matrix = requested.region

        val destinationRect = obtainSpriteDestinationRect(requested.transformation)
        holder.owner.setNext(destinationRect)
        holder.owner = destinationRect

        if (textureReady || !isInUi) {
            val cropRect = transformSettings.getTransformedCropRect(requested.transformation)
            holder.owner.setNext(cropRect)
            holder.owner = cropRect

            val spriteMatrix = obtainSpriteMatrix()
            holder.owner.setNext(spriteMatrix)
            holder.owner = spriteMatrix
            spriteMatrix.postConcat(requested.transformation)

            if (isInUi) {
                glLayerRect.updateRect(destinationRect, spriteMatrix, matrix)
                glLayerRect.updateRectClipped(destinationRect, spriteMatrix, cropRect)
                // After placing the quad, a size check is queued so the texture follows zoom
                // changes.
                invalidateTask.invoke()
            } else {
                val workerSafe = textDrawer.workerSafe
                workerSafe.reset()
                glLayerRect.updateRect(matrix, null, matrix)
                glLayerRect.updateRectClipped(matrix, null, cropRect)

                // Both quads are filled by getCornerPoints below; the starting values are
                // overwritten.
                val srcQuad = floatArrayOf(
                    -1f, 1f,
                    -1f, -1f,
                    1f, 1f,
                    1f, -1f,
                )
                val dstQuad = floatArrayOf(
                    -1f, 1f,
                    -1f, -1f,
                    1f, 1f,
                    1f, -1f,
                )

                val matrixDraw = TransformMatrix.MATRIX_FACTORY.obtainIn(holder)

                val bounds = workerSafe.obtainRealRectWithBounds()
                holder.owner.setNext(bounds)
                holder.owner = bounds

                // translate to 0,0
                bounds.offset(-bounds.left, -bounds.top)

                bounds.getCornerPoints(srcQuad, false)
                destinationRect.getCornerPoints(dstQuad, false)

                // Mapping four corners onto four corners turns the text's own bounds into the
                // destination rect. For example, 0..500 x 0..150 maps onto -250..250 x -75..75.
                matrixDraw.setPolyToPoly(
                    srcQuad,
                    0,
                    dstQuad,
                    0,
                    4,
                )

                matrixDraw.postConcat(spriteMatrix)
                // The region's top-left is moved to the canvas origin, because the texture covers
                // only the requested region.
                matrixDraw.postTranslate(-matrix.left, -matrix.top)

                if (matrix.width() > 1 || matrix.height() > 1) {
                    val texture = glTexture
                    texture.setSize(matrix.width().roundToInt(), matrix.height().roundToInt())
                    val canvas = texture.canvas
                    // Without a canvas the frame is marked incomplete and the method returns
                    // early, recycling the holder first.
                    if (canvas == null) {
                        flagAsIncomplete()
                        holder.recycle2()
                        return
                    } else {
                        try {
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                            canvas.setMatrix(matrixDraw)
                            val config = settings.stickerConfig2

                            onDrawText(canvas, config, workerSafe)
                        } finally {
                            texture.releaseCanvas()
                        }
                    }
                }
            }

            // The crop is passed to the shader as fractions of the region. For a 1000x500 region
            // and an 800x400 crop centred at (500,250), this gives offsets of 0.5 and 0.5, an
            // aspect of 2, and scales of 0.8 and 0.8.
            val offsetX = cropRect.centerX() / matrix.width()
            val offsetY = cropRect.centerY() / matrix.height()
            val cropWidth = matrix.width() / matrix.height()
            val scaleWidth = cropRect.width() / matrix.width()
            val scaleHeight = cropRect.height() / matrix.height()

            // If the upload fails, textureReady is cleared so the preview waits for the next
            // texture render.
            if (!this.glTexture.updateTexture()) {
                flagAsIncomplete()
                textureReady = false
            } else {
                glLayerRect.useProgram(glProgramSticker)

                glProgramSticker.setImage(glTexture)
                glProgramSticker.setColorMatrix(this.settings.getColorMatrix())
                glProgramSticker.setOutsideLineColor(OUTSIDE_LINE_COLOR)
                glProgramSticker.setOutsideLineAspect(cropWidth)
                glProgramSticker.setOutsideRangeRect(offsetX, offsetY, scaleWidth, scaleHeight)

                glLayerRect.prepareDraw()
                this.glLayerRect.draw()
            }
        }
        holder.recycle2()
    }

    /**
     * Handles are drawn only for the active layer. The controller receives the unrotated and
     * rotated screen bounds, the sprite vector and the canvas rect, and the line handles are then
     * placed again and drawn.
     */
    override fun onDrawUI(canvas: Canvas) {
        super.onDrawUI(canvas)

        if (settings.isActiveLayer) {
            val holder = ResourceHolder.POOL.acquire()
            val tempStarDestRect = obtainSpriteScreenBounds(false)
            holder.owner.setNext(tempStarDestRect)
            holder.owner = tempStarDestRect
            val borderDestRect = obtainSpriteScreenBounds(true)
            holder.owner.setNext(borderDestRect)
            holder.owner = borderDestRect
            val spriteRect = obtainSpriteVector(imageToScreenUITransformation)
            holder.owner.setNext(spriteRect)
            holder.owner = spriteRect
            val activeRect = showState.createCanvasRect()
            holder.owner.setNext(activeRect)
            holder.owner = activeRect
            transformController.draw(canvas, spriteRect, tempStarDestRect, borderDestRect, activeRect)

            holder.recycle2()
            this.updateUiLayer()
            this.uiLayer.draw(canvas)
        }
    }

    /**
     * Works as a per-gesture state machine. On a dirty event it captures the start placement and
     * chooses between width scaling, edge dragging and free moving. On action up it resets
     * snapping. Any other event applies the gesture to the settings.
     */
    override fun onMotionEvent(event: TouchTracker) {
        val startV = this.startVector
        val scaleV = this.scaleVector

        val holder = ResourceHolder.POOL.acquire()

        if (isMovable) {
            updateUiLayer()

            startV.setContext(imageToScreenUITransformation, imageSize.width, imageSize.height)

            val spriteV = this.spriteVector
            spriteV.setContext(imageToScreenUITransformation, imageSize.width, imageSize.height)
            scaleV.setContext(imageToScreenUITransformation, imageSize.width, imageSize.height)
            val canMoveScale = true
            val movementRect = this.obtainSpriteScreenBounds(canMoveScale)
            holder.owner.setNext(movementRect)
            holder.owner = movementRect
            // The rect is filled by showState through the image-to-screen mapping. It bounds the
            // snapping calls and the clamping of the sprite centre below.
            val rect = MultiRect.obtainInto(holder)
            this.showState.applyTransformToRect(this.imageToScreenUITransformation, rect)
            if (event.dirty) {
                startV.setSourceRect(
                    settings.normalizedXValue,
                    settings.normalizedYValue,
                    settings.stickerWidthValue,
                    settings.stickerTextSizeValue.coerceIn(
                        TextLayerSettings.MIN_TEXT_SCALE,
                        TextLayerSettings.MAX_TEXT_SCALE,
                    ),
                    settings.rotationValue,
                )

                val touched = uiLayer.findTouchedLayer(event.screenEvent.getPosition(0))

                // A touch on the line handle switches to width scaling. The handle position is
                // mapped through uiLayer's draw matrix to screen space to anchor scaleV, and
                // scaleV's width is taken from the stored normalized width.
                if (touched != null && touched.activePointer === DualLineLayer.LINE_ID) {
                    isScaling = true
                    isEdgeDragging = true
                    val selection = TransformedVector.pool.acquire()
                    selection.setContext(this.uiLayer.getDrawMatrix(), 1, 1)
                    selection.setSourceRectRaw(
                        touched.position[0],
                        touched.position[1],
                    )
                    scaleV.setDestinationRect(
                        selection.destinationX,
                        selection.destinationY,
                    )
                    selection.recycle2()
                    scaleV.sourceWidth =
                        (scaleV.minContextSize * settings.stickerWidthValue).toFloat()
                } else {
                    isScaling = false
                    isEdgeDragging = touched is EdgeUIElement
                }

                // During an edge drag the first pointer is pinned to the sprite centre, so
                // transform differences are measured from the centre and not from the finger.
                if (this.isEdgeDragging) {
                    savedX = startV.destinationX
                    savedY = startV.destinationY
                    event.screenEvent.setPoint(savedX, savedY)
                }

                val singleFingerMove = event.screenEvent.obtainTransformDifference()
                holder.owner.setNext(singleFingerMove)
                holder.owner = singleFingerMove
                startV.setDestinationRect(
                    transformController.snapStartX(
                        startV.destinationX,
                        rect,
                        movementRect,
                    ),
                    transformController.snapStartY(
                        startV.destinationY,
                        rect,
                        movementRect,
                    ),
                    rotation = transformController.snapStartRotation(
                        startV.destinationRotation,
                        singleFingerMove.distance,
                    ),
                )
                transformController.reset()
            } else if (event.isActionUp) {
                transformController.reset()
            } else {
                if (this.isEdgeDragging) {
                    event.screenEvent.setPoint(savedX, savedY)
                }
                if (this.isScaling) {
                    // use single point and the center of the sticker
                    val singleFingerMove = event.screenEvent.obtainTransformDifference()
                    // The new width is the handle radius plus twice the scale change, but never
                    // less than one line height at the current text size. With a source height of
                    // 100, a line height of 1200 and a base of 1000, the floor is 120.
                    var scale = scaleV.destinationRadiusRaw
                    val scaleChange = TransformUtils.scaleFactor(
                        singleFingerMove,
                        scaleV.destinationX,
                        scaleV.destinationY,
                    )

                    var fontMetrics = textDrawer.fontMetrics
                    if (fontMetrics == null) {
                        fontMetrics = textDrawer.paint.fontMetrics
                        textDrawer.fontMetrics = fontMetrics
                    }

                    scale += scaleChange * 2
                    val scale2SizeScale = fontMetrics.bottom - fontMetrics.top
                    spriteV.destinationWidth = Math.max(scale, startV.sourceHeight * scale2SizeScale / TextDrawer.BASE_TEXT_SIZE)

                    // The new width is written back, the same two events as in fitBoundingBox are
                    // dispatched, and the lines are laid out again at that width.
                    settings.stickerWidthValue = spriteV.sourceWidthNorm

                    settings.dispatchEvent("TextLayerSettings.BOUNDING_BOX", false)

                    settings.dispatchEvent("TextLayerSettings.SpriteLayer.PLACEMENT_INVALID", false)
                    singleFingerMove.recycle2()
                    this.updateFontSize()
                } else {
                    // Each move rebuilds the placement from the start snapshot rather than from
                    // the previous frame, then applies translation, uniform scale and rotation
                    // from the transform difference.
                    spriteV.setDestinationRect(
                        startV.destinationX,
                        startV.destinationY,
                        startV.destinationWidth,
                        startV.destinationHeight,
                        startV.destinationRotation,
                    )

                    val singleFingerMove = event.screenEvent.obtainTransformDifference()
                    holder.owner.setNext(singleFingerMove)
                    holder.owner = singleFingerMove
                    spriteV.translateDestination(singleFingerMove.xDiff, singleFingerMove.yDiff)

                    spriteV.destinationWidth = spriteV.destinationWidth * singleFingerMove.scale
                    spriteV.destinationHeight = spriteV.destinationHeight * singleFingerMove.scale
                    // Rotation is allowed only with more than one pointer or during an edge drag;
                    // canMoveScale is always true here.
                    val canRotate = if ((event.event.pointerCount > 1) || isEdgeDragging) canMoveScale else false
                    spriteV.destinationRotation = (
                        transformController.snapCurrentRotation(
                            spriteV.destinationRotation + singleFingerMove.angleDiff,
                            singleFingerMove.distance,
                            canRotate,
                        )
                    )
                    spriteV.setDestinationPosition(
                        transformController.snapCurrentX(spriteV.destinationX, rect, movementRect),
                        transformController.snapCurrentY(spriteV.destinationY, rect, movementRect),
                    )
                    // After snapping, the centre is clamped into the rect, so the sticker cannot
                    // be dragged outside it.
                    spriteV.setDestinationPosition(
                        spriteV.destinationX.coerceIn(rect.left, rect.right),
                        spriteV.destinationY.coerceIn(rect.top, rect.bottom),
                    )

                    // As in setImageRect, the height is passed before the width, both divided by
                    // minContextSize.
                    settings.setStickerSize(
                        spriteV.sourceXNorm,
                        spriteV.sourceYNorm,
                        (spriteV.sourceHeight / spriteV.minContextSize).toDouble(),
                        (spriteV.sourceWidth / spriteV.minContextSize).toDouble(),
                        spriteV.sourceRotation,
                    )
                }
            }
            this.render()
        }
        holder.recycle2()
    }

    /**
     * Places the line-handle layer at the sprite centre in image space with the sprite's rotation.
     * The parent matrix maps it to the screen, and its extent comes from the sprite's destination
     * rect.
     */
    private fun updateUiLayer() {
        obtainSpriteDestinationRect(imageToScreenUITransformation)
        val vector = obtainSpriteVector(imageToScreenUITransformation)
        val tempRect = MultiRect.obtain()
        uiLayer.setParentMatrix(imageToScreenUITransformation)
        val x = vector.sourceX
        val y = vector.sourceY
        uiLayer.setPositionX(x)
        uiLayer.setPositionY(y)
        uiLayer.rotation = vector.sourceRotation
        tempRect.recycle2()
        val bounds = obtainSpriteDestinationRect(imageToScreenUITransformation)
        uiLayer.setPosition(bounds.width(), bounds.height())
        bounds.recycle2()
        vector.recycle2()
    }

    override fun onRebound() {
        super.onRebound()
        // The same reset as in glSetup, so the next update renders a fresh texture.
        this.isRendering = false
        renderedSize[0] = 0
        renderedSize[1] = 0

        this.render()
    }

    override fun onStateChangeEvent(event: String) {
        // Events are ignored until setup is done. Config, bounding box and revert events lay the
        // text out again and re-texture it; the remaining events only redraw.
        if (isSetupDone) {
            when (event) {
                "TextLayerSettings.CONFIG" -> this.updateText(false)
                "TextLayerSettings.BOUNDING_BOX" -> this.updateText(false)
                "TextLayerSettings.EDIT_MODE" -> render()
                "TextLayerSettings.STATE_REVERTED" -> this.updateText(false)

                "TextLayerSettings.SpriteLayer.COLOR_FILTER" -> render()
                "TextLayerSettings.SpriteLayer.PLACEMENT_INVALID" -> render()
                "TextLayerSettings.SpriteLayer.POSITION" -> render()
            }
        }
    }

    override fun onWorldTransformationChanged(showState: EditorShowState) {
        super.onWorldTransformationChanged(showState)
    }

    init {
        // Reads the configured typeface on a worker task, then queues a ProgressTask that calls
        // updateText(false). That call does nothing until setImageRect has set isReady.
        val fontLoadTask = object : ThreadUtils.WorkerTask(
            "FontLoader_" + System.identityHashCode(this@TextLayer) + System.identityHashCode(null),
        ) {
            override fun run() {
                val stickerConfig = settings.stickerConfig2
                stickerConfig.font.typeface
                object : ThreadUtils.ProgressTask() {
                    override fun run() {
                        updateText(false)
                    }
                }.invoke()
            }
        }
        willDrawUi = true
        fontLoadTask.invoke()
        Paint().isFilterBitmap = true
    }
}
