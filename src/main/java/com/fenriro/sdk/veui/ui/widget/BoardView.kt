/*
 * Shows each object effect (text, sticker or bitmap) as an ImageView laid over a video viewport,
 * and lets the user drag, scale, rotate, tap or delete it. setEffects takes the active effect set
 * and adds, updates or removes the child views to match, tagging each view with its effect. Each
 * view gets its own ObjectGestureListener, which drags the view, shows the delete target and
 * reports the result through ActionCallback. Positions go from video coordinates to board pixels
 * in applyCoordinates, and come back in onDragEnd. setEffects, createLayoutParams and the drag-end
 * conversion need a viewport size and a callback to be set first.
 */
package com.fenriro.sdk.veui.ui.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import animation.createAlphaAnimator
import animation.playTogether
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect.BitmapEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect.StickerEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect.TextEffect
import com.fenriro.sdk.veui.domain.effects.isSameSticker
import extensions.toIndex
import gesture.TransformGestureDetector
import image.ImageLoader
import kotlin.LazyThreadSafetyMode
import kotlin.math.roundToInt
import touch.TouchListener
import us.calrivo.R
import viewport.ViewportMatrix

/**
 * Every child except the delete image is expected to carry its ObjectEffect under
 * R.id.tag_object_effect; removeStaleViews removes untagged children.
 */
class BoardView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * The four event methods are called only through onActionCallback, so they are skipped while
     * no callback is set.
     */
    interface ActionCallback {
        fun onDragStarted(effect: ObjectEffect)
        fun onDeleted(effect: ObjectEffect)
        fun onTransformed(effect: ObjectEffect, params: ObjectEffectCoordinatesParams)
        fun onTapped(effect: ObjectEffect)

        /**
         * The source resolution used to convert between video coordinates and board pixels.
         */
        val videoSize: Size
    }

    /**
     * Throws when no callback has been set. createLayoutParams, applyCoordinates and the drag-end
     * conversion read videoSize through it.
     */
    private val requireActionCallback: ActionCallback
        get() = callback ?: throw IllegalStateException("Callback must not be null")

    private var callback: ActionCallback? = null
    private var imageLoader: ImageLoader? = null
    /**
     * Null until setViewportSize is called. While it is null, setEffects does nothing and
     * applyCoordinates and the drag-end conversion return early.
     */
    private var viewportSize: ViewportMatrix? = null

    /**
     * When false, the touch listener returns false, so effect views ignore gestures.
     */
    private var gesturesEnabled = true
    /**
     * Two entries filled in init: idle background color first, delete-hover color second.
     */
    private var backgroundColors = intArrayOf()

    /**
     * Tint pair for the delete image: idle first, hovered second.
     */
    private val deleteColors: IntArray
    private val deleteEnabled: Boolean
    private var deleteAnimator: AnimatorSet? = null
    private val clipRect = Rect()
    /**
     * Created on first use, starting at the idle color. animateBackgroundColor later retargets it
     * from whatever color it currently shows.
     */
    private val backgroundColorAnimator by lazy(LazyThreadSafetyMode.NONE) {
        ValueAnimator.ofArgb(backgroundColors[0], backgroundColors[0]).apply {
            addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
            // Sets the initial animatedValue, which animateBackgroundColor reads before the
            // animator has ever run.
            setCurrentFraction(0f)
        }
    }
    /**
     * The view being dragged right now, set in onDragStart and cleared in onDragEnd.
     */
    private var draggedView: View? = null
    /**
     * The hit rect is measured once, on first use, and cached. If the delete image moves after
     * that, hover tests still use the old rect.
     */
    private val deleteBtnRect by lazy(LazyThreadSafetyMode.NONE) {
        Rect().also { findViewById<ImageView>(R.id.editorBoardDeleteImage).getHitRect(it) }
    }

    init {
        inflate(context, R.layout.view_editor_board, this)

        context
            .obtainStyledAttributes(attrs, R.styleable.BoardView)
            .apply {
                // Colors come in idle/delete pairs read from the BoardView styleable, and each
                // defaults to 0 when the attribute is missing.
                val deleteBackgroundIdleColor = getColor(1, 0)
                val deleteBackgroundDeleteColor = getColor(0, 0)
                backgroundColors = intArrayOf(deleteBackgroundIdleColor, deleteBackgroundDeleteColor)

                val deleteImageIdleColor = getColor(3, 0)
                val deleteImageDeleteColor = getColor(2, 0)
                deleteColors = intArrayOf(deleteImageIdleColor, deleteImageDeleteColor)

                // Falls back to R.drawable.ic_default when no delete image is given in XML.
                val deleteImage = getResourceId(5, R.drawable.ic_default)
                findViewById<ImageView>(R.id.editorBoardDeleteImage).setImageResource(deleteImage)

                // Turning this off disables the hover-to-delete test and the delete image
                // animation.
                deleteEnabled = getBoolean(4, true)
            }
            .recycle()
    }

    /**
     * One instance per effect view, created in attachTouchListener. Its flags track the gesture
     * phases of that single view.
     */
    inner class ObjectGestureListener(private val targetView: View) :
        TransformGestureDetector.Listener {
        /**
         * scaling and rotating mark pinch phases. While either is set, the view cannot be deleted
         * and the delete image is hidden.
         */
        private var scaling = false
        private var rotating = false
        private var overDelete = false
        /**
         * The scale the view returns to after it has been shrunk to 0.5 while hovering over
         * delete.
         */
        private var baseScale = targetView.scaleX

        /**
         * True only when no scale or rotate phase is running; a plain drag counts as idle.
         */
        fun isIdle(): Boolean {
            return !scaling && !rotating
        }

        override fun onMove(dx: Float, dy: Float, focusX: Float, focusY: Float) {
            val floatArray = floatArrayOf(dx, dy)
            // mapVectors applies the view's scale and rotation to the move delta, with no
            // translation, before it is added to x and y.
            targetView.matrix.mapVectors(floatArray)

            val (mappedX, mappedY) = floatArray
            targetView.apply {
                x += mappedX
                y += mappedY

                // Deletion needs all three: the feature on, the gesture focus inside the delete
                // image's hit rect, and no pinch running.
                val deleting =
                    deleteEnabled && deleteBtnRect.contains(focusX.roundToInt(), focusY.roundToInt()) && isIdle()
                // Shrinks the view to half size as a hint while it hovers over delete, and
                // restores baseScale when it leaves.
                scaleX = if (deleting) 0.5f else baseScale
                scaleY = if (deleting) 0.5f else baseScale
                overDelete = deleting
                // The tint is picked from deleteColors by overDelete and multiplied over the icon.
                this@BoardView.findViewById<ImageView>(R.id.editorBoardDeleteImage).setColorFilter(
                    deleteColors[overDelete.toIndex()],
                    PorterDuff.Mode.MULTIPLY
                )
            }
        }

        override fun onRotate(delta: Float) {
            targetView.rotation += delta
        }

        override fun onScale(factor: Float) {
            targetView.apply {
                // Clamps to [0.2, 10]. For example, scaleX 2 with factor 6 gives 12, which is
                // clamped to 10; scaleX 0.5 with factor 0.2 gives 0.1, which becomes 0.2.
                baseScale = (scaleX * factor).coerceAtLeast(0.2f).coerceAtMost(10f)
                scaleX = baseScale
                scaleY = baseScale
            }
        }

        /**
         * The four phase callbacks update their flag first, so isIdle() already reflects the new
         * phase when the delete image is shown or hidden.
         */
        override fun onRotateStart() {
            rotating = true
            animateDeleteImage(show = isIdle())
        }

        override fun onRotateEnd() {
            rotating = false
            animateDeleteImage(show = isIdle())
        }

        override fun onScaleStart() {
            scaling = true
            animateDeleteImage(show = isIdle())
        }

        override fun onScaleEnd() {
            scaling = false
            animateDeleteImage(show = isIdle())
        }

        /**
         * Darkens the background, records the dragged view and tells the callback that a drag has
         * begun.
         */
        override fun onDragStart() {
            animateBackgroundColor(show = true)
            draggedView = targetView
            effectOf(targetView)?.let { effect ->
                onActionCallback?.onDragStarted(effect)
            }
            animateDeleteImage(show = isIdle())
            overDelete = false
            // The dragged view is raised first and the delete image second, so the delete image
            // stays drawn above the view.
            targetView.bringToFront()
            findViewById<View>(R.id.editorBoardDeleteImage).bringToFront()
        }

        override fun onDragEnd() {
            animateBackgroundColor(show = false)
            draggedView = null
            animateDeleteImage(show = false)
            // overDelete holds the state from the last onMove, so the view is deleted only if the
            // finger is released over the delete image.
            if (overDelete) {
                removeEffectView(targetView)
            } else {
                val viewportSize = getViewportSize() ?: return
                val view = targetView

                // Convert the view position and size on the board back to video coordinates
                val videoSize = requireActionCallback.videoSize

                viewportSize.run {
                    // This is the inverse of applyCoordinates. For video 1920 wide, board 900 and
                    // viewport 1000, cropX = 1920 − 1728 = 192.
                    val cropX = videoSize.width - videoSize.width.toFloat() * this@BoardView.width / width
                    val cropY = videoSize.height - videoSize.height.toFloat() * this@BoardView.height / height

                    // Continuing the example, view.x 100 gives 100·1920/1000 + 96 = 288 in video
                    // pixels; applyCoordinates maps 288 back to 100.
                    val centeredLeft = view.x * videoSize.width / width + cropX / 2f
                    val centeredTop = view.y * videoSize.height / height + cropY / 2f

                    // Uses the unscaled layout size. The gesture scale is passed separately as
                    // view.scaleX.
                    val scaledWidth = view.width.toFloat() * videoSize.width / width
                    val scaledHeight = view.height.toFloat() * videoSize.height / height

                    // The coordinates are built only when the drag did not end over delete.
                    val p = ObjectEffectCoordinatesParams(
                        centeredLeft,
                        centeredTop,
                        scaledWidth,
                        scaledHeight,
                        view.scaleX,
                        view.rotation
                    )

                    effectOf(targetView)?.let { effect ->
                        onActionCallback?.onTransformed(effect, p)
                    }
                }
            }
        }

        /**
         * Forwards the tap together with the view's tagged effect.
         */
        override fun onTap() {
            effectOf(targetView)?.let { effect ->
                onActionCallback?.onTapped(effect)
            }
        }
    }

    fun getViewportSize(): ViewportMatrix? = viewportSize

    val onActionCallback: ActionCallback?
        get() = callback

    /**
     * Keeps the delete image and every view whose tagged effect is in activeEffects; untagged
     * views are removed too.
     */
    fun removeStaleViews(views: Sequence<View>, activeEffects: Set<ObjectEffect>) {
        // Copy first: removing a child while iterating the live children would skip the next one
        views.toList().forEach { view ->
            if (view.id != findViewById<View>(R.id.editorBoardDeleteImage).id
                && effectOf(view) !in activeEffects
            ) {
                removeView(view)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun attachTouchListener(view: View) {
        val detector = TransformGestureDetector(ObjectGestureListener(view))
        val touchListener = TouchListener(this, detector)
        // Returning false while gestures are off leaves the event unconsumed.
        view.setOnTouchListener { v, event -> gesturesEnabled && touchListener.onTouch(v, event) }
    }

    fun createLayoutParams(effect: ObjectEffect): ViewGroup.LayoutParams {
        // Compute element size in frame pixels
        val width: Int
        val height: Int

        // Throws when no viewport size has been set. The name viewportDiagonal refers to this same
        // ViewportMatrix.
        val viewportDiagonal = requireNotNull(viewportSize)
        // video size
        val videoSize = requireActionCallback.videoSize

        val pWidth = effect.coordinates().width
        val pHeight = effect.coordinates().height

        // Scales video pixels to viewport pixels. For example, an effect 480 wide in a 1920-wide
        // video with a 1000-wide viewport gets 250 px.
        width = (pWidth / videoSize.width * viewportDiagonal.width).roundToInt()
        height = (pHeight / videoSize.height * viewportDiagonal.height).roundToInt()
        return LayoutParams(width, height)
    }

    fun applyCoordinates(view: View, params: ObjectEffectCoordinatesParams) {
        // Without a viewport the view keeps its current position and transform.
        val viewportSize = viewportSize ?: return

        // Compute element location in frame pixels based on its location in viewport

        // UI frame and viewport aspect ratio might be different, we should apply frame-to-viewport diff
        // Scale-up viewport coordinates from Video/viewport to video/UI frame coordinates
        val videoSize = requireActionCallback.videoSize
        val videoWidth = videoSize.width.toFloat()
        val videoHeight = videoSize.height.toFloat()

        // The share of the video width that falls outside the board when the viewport is wider
        // than the board; it is 0 when the two widths match.
        val videoCropWidth = with(width) { videoWidth - videoWidth * this / viewportSize.width }
        val videoCropHeight = with(height) { videoHeight - videoHeight * this / viewportSize.height }

        view.apply {
            // Removes half the crop so the effect stays centred, then scales video pixels to
            // viewport pixels.
            x = (params.x - videoCropWidth / 2) / videoSize.width * viewportSize.width
            y = (params.y - videoCropHeight / 2) / videoSize.height * viewportSize.height
            scaleX = params.scale
            scaleY = params.scale
            rotation = params.rotation
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val viewportSize = viewportSize ?: return
        clipRect.set(
            viewportSize.left,
            viewportSize.top,
            viewportSize.left + viewportSize.width,
            viewportSize.top + viewportSize.height
        )
        // Effect views that extend past the viewport rectangle are clipped instead of being drawn
        // over the rest of the board.
        clipBounds = clipRect
    }

    fun effectOf(view: View): ObjectEffect? {
        // Returns null for views with no tag or with a tag that is not an ObjectEffect.
        return view.getTag(R.id.tag_object_effect) as? ObjectEffect
    }

    private fun setEffectTag(view: View, effect: ObjectEffect) {
        view.setTag(R.id.tag_object_effect, effect)
    }

    private fun animateBackgroundColor(show: Boolean) {
        // Starts from the color shown right now, so reversing halfway through fades back smoothly
        // instead of jumping.
        val currentColor = backgroundColorAnimator.animatedValue as Int
        val targetColor = backgroundColors[show.toIndex()]
        backgroundColorAnimator.apply {
            cancel()
            setIntValues(currentColor, targetColor)
            start()
        }
    }

    private fun animateDeleteImage(show: Boolean) {
        if (deleteEnabled) {
            deleteAnimator?.cancel()
            val alpha = if (show) 1f else 0f
            val deleteImage = findViewById<ImageView>(R.id.editorBoardDeleteImage)
            val alphaAnimator = createAlphaAnimator(deleteImage, alpha)
            // Any earlier fade is cancelled first. The two lambdas only make the image visible
            // when showing and only hide it when hiding, so a cancelled fade-out cannot leave the
            // image hidden.
            deleteAnimator = playTogether(
                arrayOf(alphaAnimator),
                250L,
                { if (show) findViewById<ImageView>(R.id.editorBoardDeleteImage).isVisible = true },
                { if (!show) findViewById<ImageView>(R.id.editorBoardDeleteImage).isVisible = false },
                0L
            )
        }
    }

    /**
     * The three create*View methods share one setup: a new id, the effect tag, size and position
     * from the effect, and a touch listener.
     */
    private fun createBitmapView(effect: BitmapEffect, visible: Boolean): ImageView {
        return ImageView(context).apply {
            id = View.generateViewId()
            setTag(R.id.tag_object_effect, effect)
            layoutParams = createLayoutParams(effect)
            setImageBitmap(effect.image)
            applyCoordinates(this, effect.coordinates())
            attachTouchListener(this)
            isVisible = visible
        }
    }

    private fun createStickerView(effect: StickerEffect, visible: Boolean): ImageView {
        return ImageView(context).apply {
            id = View.generateViewId()
            setTag(R.id.tag_object_effect, effect)
            layoutParams = createLayoutParams(effect)
            // Loads at the effect's size in video pixels, rounded. If no ImageLoader is set, the
            // view stays empty.
            imageLoader?.load(
                this,
                effect.content,
                effect.image,
                effect.coordinates().width.roundToInt(),
                effect.coordinates().height.roundToInt()
            )
            applyCoordinates(this, effect.coordinates())
            attachTouchListener(this)
            isVisible = visible
        }
    }

    private fun createTextView(effect: TextEffect, visible: Boolean): ImageView {
        return ImageView(context).apply {
            id = View.generateViewId()
            setTag(R.id.tag_object_effect, effect)
            layoutParams = createLayoutParams(effect)
            setImageBitmap(effect.image)
            applyCoordinates(this, effect.coordinates())
            attachTouchListener(this)
            isVisible = visible
        }
    }

    /**
     * The effect is read from the tag after removeView, which the tag survives, so the callback
     * still receives it.
     */
    private fun removeEffectView(view: View) {
        removeView(view)
        effectOf(view)?.let { effect ->
            onActionCallback?.onDeleted(effect)
        }
    }

    fun setEffects(effects: Set<ObjectEffect>) {
        // Before the first layout, or while a layout is pending, the board size may be stale, so
        // the update is postponed to the next layout change.
        if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // One-shot: the listener removes itself, so each deferred call to setEffects
                    // runs only once.
                    v.removeOnLayoutChangeListener(this)

                    // View is pending for layout, postpone updates until layout has happened
                    // in case viewport has been set
                    if (viewportSize != null) {
                        removeStaleViews(
                            views = children.asSequence(),
                            activeEffects = effects
                        )
                        effects.forEach { effect ->
                            when (effect) {
                                is TextEffect -> {
                                    val view = children.firstOrNull { effectOf(it) == effect } as? ImageView
                                    with(effect) {
                                        // An empty text removes any existing view and never
                                        // creates a new one.
                                        if (content.text.isEmpty()) {
                                            if (view != null) {
                                                removeEffectView(
                                                    view = view
                                                )
                                            }
                                        } else if (view != null) {
                                            view.setImageBitmap(image)
                                            setEffectTag(view, effect)
                                            view.layoutParams = createLayoutParams(effect)
                                            applyCoordinates(view, effect.coordinates())
                                        } else {
                                            addView(
                                                createTextView(
                                                    effect = this,
                                                    visible = false
                                                )
                                            )
                                        }
                                    }
                                }
                                is StickerEffect -> {
                                    var view =
                                        children.firstOrNull { effectOf(it) == effect } as? ImageView
                                    if (view != null) {
                                        val prevEffect = effectOf(view)
                                        // The sticker image is reloaded only when isSameSticker
                                        // says it differs; the tag is always replaced by the new
                                        // effect.
                                        if (!(prevEffect as StickerEffect).isSameSticker(effect as StickerEffect)) {
                                            imageLoader?.load(
                                                view,
                                                effect.content,
                                                effect.image,
                                                effect.coordinates().width.roundToInt(),
                                                effect.coordinates().height.roundToInt()
                                            )
                                        }
                                        setEffectTag(view, effect)
                                    } else {
                                        view = createStickerView(
                                            effect = effect,
                                            visible = false
                                        )
                                        addView(view)
                                    }
                                }
                                is BitmapEffect -> {
                                    val existsView =
                                        children.find { effectOf(it) == effect } as? ImageView
                                    // An existing bitmap view is left untouched; only missing ones
                                    // are created.
                                    existsView
                                        ?: addView(
                                            createBitmapView(
                                                effect = effect,
                                                visible = false
                                            )
                                        )
                                }
                            }
                        }

                        // Gives each tagged view a z equal to its rank by start time, so effects
                        // that start later are drawn above earlier ones.
                        children.asSequence()
                            .filter { effectOf(it) != null }
                            .sortedWith(StartTimeComparator<View>(this@BoardView))
                            .forEachIndexed { index, element -> element.z = index.toFloat() }
                    }
                }
            })
        } else {
            // This branch repeats the deferred branch line for line, so a change to one must be
            // made in the other as well.
            if (viewportSize != null) {
                // View is not pending for layout, we can apply updates immediately
                removeStaleViews(
                    views = children.asSequence(),
                    activeEffects = effects
                )
                effects.forEach { effect ->
                    when (effect) {
                        is TextEffect -> {
                            val view = children.find { effectOf(it) == effect } as? ImageView
                            with(effect) {
                                if (content.text.isEmpty()) {
                                    if (view != null) {
                                        removeEffectView(
                                            view = view
                                        )
                                    }
                                } else if (view != null) {
                                    view.setImageBitmap(image)
                                    setEffectTag(view, effect)
                                    view.layoutParams = createLayoutParams(effect)
                                    applyCoordinates(view, effect.coordinates())
                                } else {
                                    addView(
                                        createTextView(
                                            effect = this,
                                            visible = false
                                        )
                                    )
                                }
                            }
                        }
                        is StickerEffect -> {
                            var view = children.find { effectOf(it) == effect } as? ImageView
                            if (view != null) {
                                val oldEffect = effectOf(view)
                                if (!(oldEffect as StickerEffect).isSameSticker(effect as StickerEffect)) {
                                    imageLoader?.load(
                                        view,
                                        effect.content,
                                        effect.image,
                                        effect.coordinates().width.roundToInt(),
                                        effect.coordinates().height.roundToInt()
                                    )
                                }
                                setEffectTag(view, effect)
                            } else {
                                view = createStickerView(
                                    effect = effect,
                                    visible = false
                                )
                                addView(view)
                            }
                        }
                        is BitmapEffect -> {
                            val existsView = children.find { effectOf(it) == effect } as? ImageView
                            existsView
                                ?: addView(
                                    createBitmapView(
                                        effect = effect,
                                        visible = false
                                    )
                                )
                        }
                    }
                }

                children.asSequence()
                    .filter { effectOf(it) != null }
                    .sortedWith(StartTimeComparator<View>(this@BoardView))
                    .forEachIndexed { index, element -> element.z = index.toFloat() }
            }
        }
    }

    fun setGesturesEnabled(enabled: Boolean) {
        gesturesEnabled = enabled
    }

    fun setImageLoader(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    fun setOnActionCallback(callback: ActionCallback?) {
        this.callback = callback
    }

    /**
     * A view is visible when pos lies in the closed range start..start+duration. For example,
     * start 1000 and duration 500 show it from 1000 through 1500 inclusive.
     */
    fun setPosition(pos: Long) {
        children
            .filter { it.id != findViewById<View>(R.id.editorBoardDeleteImage).id }
            .mapNotNull { view -> effectOf(view)?.let { effect -> Pair(view, effect) } }
            .forEach { (view, effect) ->
                view.isVisible = pos in effect.start()..effect.start() + effect.duration()
            }
    }

    /**
     * Setting an equal value does nothing, so views are not rebuilt when nothing changed.
     */
    fun setViewportSize(value: ViewportMatrix?) {
        if (viewportSize == value) return

        viewportSize = value
        requestLayout()

        // The current effects are collected before the views are cleared, because they exist only
        // as view tags.
        val prevEffects = children
            .mapNotNull { child -> effectOf(child) }
            .toSet()

        // An empty set removes every effect view, so the rebuild sizes each one for the new
        // viewport.
        removeStaleViews(views = children.asSequence(), activeEffects = emptySet())
        // requestLayout was just called, so setEffects normally waits for that layout pass before
        // adding views.
        setEffects(prevEffects)
    }
}
