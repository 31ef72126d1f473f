/*
 * Lays out a horizontal strip of video ranges, one child per VideoRecordRange, placing each at
 * startPadding plus the widths of the ranges before it and sizing every width from
 * pixelsPerSecond. setVideoRanges builds or reuses, by mediaId, a chain of RangeItemContainer
 * around TimelineRangeContainer around a TimelineVideoView plus a time label. setThumbsMeta
 * derives pixelsPerSecond from the measured containerWidth, so it waits for layout when none has
 * happened yet. The host supplies padding, scroll offset and time formatting, and receives results
 * through ActionCallback. DragListener trims a range by its pointers, edge-scrolls through a
 * Scroller, and reports the new play window on release.
 */
package com.fenriro.sdk.veui.ui.widget.timeline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.Scroller
import android.widget.TextView
import androidx.activity.d_2
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isLaidOut
import androidx.core.widget.TextViewCompat
import com.fenriro.sdk.core.ui.ClickInterval
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.thumbs.ThumbsProvider
import ga.DragModeUtils
import n7.resolveThemeAttr
import n7.setThrottledClickListener
import t6.ItemPickerTouchListener
import us.calrivo.R
import v5.DimensionUtils
import va.Updater
import wa.ClickHandler
import wa.DeferredDragRunnable
import wa.DragTouchHelper
import wa.ItemLayoutListener
import wa.LongClickListener
import wa.RangeItemContainer
import wa.TimelineRangeContainer
import wa.TimelineVideoView
import wa.UpdaterCallback
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * The container's own x is moved by -scrollOffset on each draw outside a drag, so scrolling is a
 * translation of the whole strip rather than a change to the children's positions.
 */
internal class TimelineVideoContainerView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Sent once, from the first onSizeChanged, so the host can size thumbnails and decide how many
     * fit across containerWidth.
     */
    data class ThumbParams(
        val imageWidth: Int,
        val imageHeight: Int,
        val numImagesPerScreen: Double
    )

    interface ActionCallback {
        /**
         * Called when a user starts to drag one of a video timeline's pointers.
         */
        fun onDragStarted()

        /**
         * Called when a user long clicks a video timeline.
         */
        fun onRangeLongClicked(videoRange: VideoRecordRange)

        /**
         * Called when a user clicks a video timeline.
         */
        fun onRangeClicked(videoRange: VideoRecordRange)

        /**
         * Called when a user stops dragging one of a video timeline's pointers.
         * @param videoRange metadata of the timeline's video.
         */
        fun onRangeChanged(videoRange: VideoRecordRange)
        /**
         * Receives the dragged edge's x relative to the first range's x, minus scrollOffset,
         * rounded, as computed at the end of a drag.
         */
        fun onRangeOffsetChanged(newOffset: Int)
        fun formatTime(timeMs: Long): String
        /**
         * Its product with pixelsPerSecond, truncated, is the smallest width a range may be
         * trimmed to.
         */
        val duration: Long
        fun onScaleChanged(pixelsPerSecond: Double)
        /**
         * Left inset added before the first range's x and to the measured width.
         */
        val startPadding: Int
        /**
         * Read on every draw that happens outside a drag and copied into the view's own
         * scrollOffset.
         */
        val scrollOffset: Int
        fun onThumbParamsChanged(thumbParams: ThumbParams)
    }

    private val edgeFraction: Float
    private val edgeScrollDistance: Int
    private val videoHeight: Int
    private val cornerRadius: Float

    /**
     * Pairs are kept in the order of the list last given to setVideoRanges; x placement, the
     * left-pointer shifts and the index used by setThumbsMeta all depend on that order.
     */
    private var rangeViews = emptyList<Pair<VideoRecordRange, RangeItemContainer>>()

    /**
     * Refreshed from the callback in dispatchDraw and subtracted when the final offset is reported
     * in onDragEnd.
     */
    internal var scrollOffset: Int = 0
    internal var scrollPosition: Int = 0
    /**
     * Remains 0 until setThumbsMeta runs, and updateAllRanges does nothing while it is 0.
     */
    internal var pixelsPerSecond: Double = 0.0
    /**
     * Set in onMeasure; since the measured width is never below the screen width, this always ends
     * up equal to the screen width.
     */
    internal var containerWidth: Int = 0
    var actionCallback: ActionCallback? = null

    private val clickHandler = ClickHandler(this)
    private val longClickListener = LongClickListener(this)
    private val updater = Updater(UpdaterCallback(this))

    private val scroller = Scroller(context, DecelerateInterpolator())
    /**
     * Cleared once an edge scroll starts; while false, drag moves are handed to
     * deferredDragRunnable instead of being applied.
     */
    private var directDragEnabled = true

    private val dragTouchHelper =
        DragTouchHelper(DragListener())

    private val positionUpdater = d_2(this)

    private val mainHandler = Handler(Looper.getMainLooper())
    private val deferredDragRunnable = DeferredDragRunnable(this)

    /**
     * 0 marks that onSizeChanged has not yet sent ThumbParams; once it is set, later size changes
     * return early.
     */
    private var thumbImageWidth = 0
    /**
     * Switching it reschedules the position update, because updateRangeView reads it to decide
     * whether to push rotation and offset into the video view.
     */
    var shouldSetThumbsParamsDirectly = false
        set(value) {
            field = value
            requestPositionUpdate()
        }

    init {
        // Attributes are read by index from the styleable array; the array is recycled below
        // because obtained TypedArrays are pooled.
        var a = context.obtainStyledAttributes(attrs, R.styleable.TimelineContainerView)
        // Clamped to [0, 1] because it marks the fraction of containerWidth at each side that
        // triggers edge scrolling.
        edgeFraction = a.getFloat(16, 0.1f)
            .coerceIn(0f, 1f)

        edgeScrollDistance = a.getDimensionPixelOffset(
            14,
            context.resources.getDimensionPixelSize(R.dimen.timeline_music_scroll_distance)
        )

        videoHeight = DimensionUtils.getDimensionPixelSize(
            context,
            R.dimen.timeline_video_height,
            a,
            19
        )

        cornerRadius = a.getDimension(18, 0f)

        a.recycle()

        // The container's own touch listener; the children get the drag, click and long-click
        // listeners in setVideoRanges.
        val timelineTouchListener = ItemPickerTouchListener(this)
        setOnTouchListener(timelineTouchListener)
    }

    private fun getRange(view: View): VideoRecordRange? =
        view.getTag(R.id.tag_video_range) as? VideoRecordRange

    /**
     * Sums the widths of all ranges. Untouched ranges use pixelsPerSecond times duration, rounded,
     * while the range being dragged uses its current layout width, because a trim changes it
     * before any new duration is committed.
     */
    fun getImageAreaRange(): Int {
        var totalRangesWidth = 0

        for ((range, rangeView) in rangeViews) {
            // Matching is by view id, which setVideoRanges sets with generateViewId on each item.
            val dragView = dragTouchHelper.draggedView
            totalRangesWidth += if (dragView == null || rangeView.id != dragView.id) {
                // a non dragged view
                (pixelsPerSecond * range.duration).roundToInt()
            } else {
                // the dragged view can have a non initial range width
                getTimelineView(rangeView).layoutParams.width
            }
        }

        return totalRangesWidth
    }

    /**
     * Unwraps a child down to its TimelineVideoView, following RangeItemContainer.contentView
     * recursively; any other view type throws IllegalArgumentException.
     */
    private fun getTimelineView(view: View): TimelineVideoView {
        return when(view) {
            is TimelineVideoView -> view
            is TimelineRangeContainer -> view.videoTimelineView
            is RangeItemContainer -> getTimelineView(view.contentView)
            else -> throw IllegalArgumentException("Not found")
        }
    }

    /**
     * Same unwrapping as getTimelineView, but an unknown view type yields null and no label text
     * is set.
     */
    private fun getTimeLabel(view: View): TextView? {
        return when(view) {
            is TextView -> view
            is TimelineRangeContainer -> view.timeLabelText
            is RangeItemContainer -> getTimeLabel(view.contentView)
            else -> null
        }
    }

    private object ChildRightEdgeFunction : (View) -> Int {
        /**
         * child's right edge
         */
        override fun invoke(child: View): Int {
            // Example: measuredWidth 200 at x 150.4 gives 350.4, which is rounded up to 351 so a
            // fractional position never clips the last pixel.
            val childRight = child.measuredWidth + child.x
            return ceil(childRight).toInt()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val draggedView = dragTouchHelper.draggedView

        // During a drag, applyDragDelta moves the container's x itself, so the scroll sync is
        // skipped to keep those shifts on screen.
        if (draggedView == null) {
            scrollOffset = actionCallback?.scrollOffset ?: 0
            x = -scrollOffset.toFloat()
        }

        super.dispatchDraw(canvas)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning true whatever the children did keeps this view as the target for the rest of
        // each gesture.
        super.dispatchTouchEvent(ev)
        return true
    }

    fun requestPositionUpdate() {
        // Removing before posting leaves at most one copy of the runnable queued, so several
        // changes in one frame lead to a single update.
        removeCallbacks(positionUpdater)
        post(positionUpdater)
    }

    fun updateAllRanges() {
        if(pixelsPerSecond == 0.0) {
            return
        }
        for ((range, rangeView) in rangeViews) {
            updateRangeView(rangeView, range)
        }
    }

    /**
     * Tags the view with its range so getRange can find it later, sets the video width to
     * pixelsPerSecond times duration, rounded, and places the view after all earlier ranges.
     * Example: startPadding 100 and earlier widths 180 and 90 give x = 370.
     */
    fun updateRangeView(view: View, range: VideoRecordRange) {
        view.setTag(R.id.tag_video_range, range)

        val startPadding = actionCallback?.startPadding ?: 0
        // we need to calculate the range width to shift the next ranges correctly
        val totalRangesWidth = rangeViews
            .takeWhile { (videoRange, _) -> videoRange.mediaId != range.mediaId }
            .sumBy { (videoRange, _) -> (pixelsPerSecond * videoRange.duration).roundToInt() }

        val timelineView = getTimelineView(view)
        val timeLabel = getTimeLabel(view)

        val rangeWidth = (pixelsPerSecond * range.duration).roundToInt()
        timelineView.layoutParams = timelineView.layoutParams.apply {
            width = rangeWidth
        }

        if(shouldSetThumbsParamsDirectly) {
            timelineView.setThumbsRotation(range.rotation)
            timelineView.offset = (pixelsPerSecond * range.playFromMs).roundToInt()
        }

        view.x = (startPadding + totalRangesWidth).toFloat()
        timeLabel?.text = actionCallback?.formatTime(range.duration)

        // Selection compares mediaId, so a new copy of the selected range still counts as
        // selected; bringing the view to front draws it above overlapping neighbours.
        view.isSelected = range.mediaId == selectedRange?.mediaId

        if (view.isSelected) {
            view.bringToFront()
        }
    }

    /**
     * Every assignment reschedules the position update so the isSelected flags and z-order are
     * recomputed.
     */
    var selectedRange: VideoRecordRange? = null
        set(value) {
            field = value
            requestPositionUpdate()
        }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Whatever the superclass returns, this never intercepts, so the children's own touch
        // listeners always get the events.
        if (dragTouchHelper.isDragEnabled) {
            super.onInterceptTouchEvent(event)
        }
        return false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Height never drops below videoHeight, whatever the parent's spec allows.
        val height = MeasureSpec.getSize(heightMeasureSpec)
            .takeIf { it >= videoHeight } ?: videoHeight

        val screenWidth = context.resources.displayMetrics.widthPixels
        val startPadding = actionCallback?.startPadding ?: 0

        // Width is the furthest child right edge plus startPadding, falling back to the spec width
        // when there are no children, and is never less than the screen width.
        val totalWidth = (children
            .map(ChildRightEdgeFunction)
            .maxOrNull()
            ?: MeasureSpec.getSize(widthMeasureSpec)) + startPadding

        val width = totalWidth.takeIf { it >= screenWidth } ?: screenWidth

        containerWidth = width.coerceAtMost(screenWidth)
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (thumbImageWidth != 0)
            return

        // Thumbnails are 1.25 times as wide as they are tall; a videoHeight of 64 gives 80 px, and
        // a containerWidth of 1080 then gives 13.5 images per screen.
        thumbImageWidth = (videoHeight * 1.25f).roundToInt()

        val numImagesPerScreen =
            containerWidth.toDouble() / thumbImageWidth

        actionCallback?.onThumbParamsChanged(
            ThumbParams(
                imageWidth = thumbImageWidth,
                imageHeight = videoHeight,
                numImagesPerScreen = numImagesPerScreen
            )
        )

        // Centers each range vertically in the container's new height.
        for ((_, rangeView) in rangeViews)
            rangeView.y = (height - videoHeight).toFloat() / 2
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Reports the event as handled only while dragging is enabled.
        return dragTouchHelper.isDragEnabled
    }

    /**
     * Reconciles the children with the new list by mediaId. Views whose id is gone are removed,
     * matching views are kept and paired with the new range object, and new ones are built, added
     * and given listeners. The result replaces rangeViews in the list's order.
     */
    fun setVideoRanges(info: List<VideoRecordRange>) {
        val newIds = info.map { it.mediaId }

        // first remove views
        val toRemove = rangeViews
            .filter { !newIds.contains(it.first.mediaId) }

        toRemove.forEach { (_, view) ->
            removeView(view)
        }

        val newRanges = ArrayList<Pair<VideoRecordRange, RangeItemContainer>>(info.size)

        info.forEach { range ->
            val view =
                rangeViews.find { (videoRange, _) ->
                    videoRange.mediaId == range.mediaId
                }?.let { (_, videoView) ->
                    range to videoView
                }
                    ?: TimelineVideoView(context).apply {
                        id = View.generateViewId()
                        // The initial width uses the current pixelsPerSecond, so before
                        // setThumbsMeta it is 0 until updateAllRanges resizes it.
                        layoutParams = ViewGroup.LayoutParams(
                            (pixelsPerSecond * range.duration).roundToInt(),
                            videoHeight
                        )
                        setCornerRadius(this@TimelineVideoContainerView.cornerRadius)
                    }.run {

                        val timelineView = TimelineRangeContainer(context)

                        timelineView.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            videoHeight
                        )

                        timelineView.addView(this)

                        // The label's text size is resolved from the theme attribute, then
                        // auto-size lets it shrink in 1 px steps from that size down to 1 px to
                        // fit the container.
                        if (timelineView.timeLabelText == null) {
                            val view = TextView(
                                ContextThemeWrapper(
                                    timelineView.context,
                                    timelineView.context.resolveThemeAttr(R.attr.timelineVideoTimeLabelStyle)
                                )
                            ).apply {
                                gravity = Gravity.BOTTOM
                                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                                    this,
                                    1,
                                    textSize.toInt(),
                                    1,
                                    TypedValue.COMPLEX_UNIT_PX
                                )
                            }
                            timelineView.timeLabelText = view
                            timelineView.addView(
                                view,
                                FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                )
                            )
                        }

                        timelineView.foreground = ContextCompat.getDrawable(
                            timelineView.context,
                            R.drawable.bg_selectable_video_timeline
                        )

                        val item = RangeItemContainer(timelineView, context)
                        // A unique id lets getImageAreaRange tell the dragged item apart from the
                        // others.
                        item.id = View.generateViewId()
                        item.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        item.setThrottledClickListener(ClickInterval.SHORT, clickHandler)
                        item.setOnTouchListener(dragTouchHelper)
                        item.setOnLongClickListener(longClickListener)

                        // An item that has not been laid out, or has a layout pending, is
                        // positioned by a layout listener later; otherwise it is centered
                        // vertically now.
                        if (!item.isLaidOut || item.isLayoutRequested) {
                            item.addOnLayoutChangeListener(
                                ItemLayoutListener(item, this@TimelineVideoContainerView)
                            )
                        } else {
                            item.y = (this@TimelineVideoContainerView.height - videoHeight).toFloat() / 2
                        }

                        // Called while rangeViews still holds the old list, so the x computed here
                        // may be corrected by the position update requested at the end.
                        updateRangeView(item, range)
                        this@TimelineVideoContainerView.addView(item)

                        range to item
                    }

            newRanges.add(view)
        }

        rangeViews = newRanges
        requestPositionUpdate()
    }

    /**
     * Stores one decoded thumbnail in the matching range's image slot and redraws it. An index
     * past the end is logged and dropped, a null bitmap is replaced by the view's stubBitmap, and
     * an unknown videoId is ignored.
     */
    fun setThumbBitmap(data: ThumbsProvider.ThumbBitmapData) {
        val videoId = data.videoId
        val index = data.index

        val timelineView = rangeViews
            .find { (range, _) -> range.mediaId == videoId }
            ?.second?.let(::getTimelineView)

        if (timelineView != null) {
            if (timelineView.images.size <= index) {
                Log.e("TimelineVideoView", "TimelineVideoView ERROR: images.size <= index")
                return
            }

            timelineView.images[index] = data.bitmap ?: timelineView.stubBitmap
            timelineView.invalidate()
        }
    }

    fun setThumbsMeta(meta: ThumbsProvider.ThumbsMetadata) {
        // pixelsPerSecond depends on containerWidth from onMeasure, so before layout the work goes
        // into a one-shot listener that removes itself on its first call.
        if(!isLaidOut || isLayoutRequested) {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    // Example: containerWidth 1080 and durationMs 60000 give 1080 / 60 = 18 px per
                    // second; a durationMs of 0 gives Infinity from the double division instead of
                    // throwing.
                    pixelsPerSecond =
                        containerWidth.toDouble() / (meta.durationMs / 1000.0)

                    actionCallback?.onScaleChanged(pixelsPerSecond)
                    updateAllRanges()

                    // meta.thumbs is indexed by position in rangeViews, so it needs at least as
                    // many entries, in the same order.
                    rangeViews.forEachIndexed { index, (_, videoView) ->
                        val timelineView = getTimelineView(videoView)
                        timelineView.setThumbsMeta(meta.thumbs[index])
                    }
                }
            })
        } else {
            pixelsPerSecond =
                containerWidth.toDouble() / (meta.durationMs / 1000.0)

            actionCallback?.onScaleChanged(pixelsPerSecond)
            updateAllRanges()

            rangeViews.forEachIndexed { index, (_, videoView) ->
                val timelineView = getTimelineView(videoView)
                timelineView.setThumbsMeta(meta.thumbs[index])
            }
        }
    }

    inner class DragListener : DragTouchHelper.Listener {
        /**
         * -1 marks that no move has been seen since the drag began or since onDragEnd.
         */
        private var lastTouchX: Float = -1f
        private var lastScrollTime = -1L
        /**
         * Builds up by edgeScrollDistance on each throttled move inside an edge zone and resets to
         * 0 as soon as the touch leaves both zones.
         */
        private var targetScroll = 0

        override fun onDragStart(draggedView: View) {
            // Raised above its neighbours so that the shifts made while trimming keep it visible.
            draggedView.bringToFront()

            if (draggedView is RangeItemContainer) {
                draggedView.setDragging(true)
            }

            actionCallback?.onDragStarted()
        }

        override fun onDrag(
            draggedView: View,
            initialX: Float,
            initialY: Float,
            touchedX: Float,
            touchedY: Float
        ) {

            if (lastTouchX == -1f) {
                lastTouchX = touchedX
            }

            val now = SystemClock.elapsedRealtime()
            // scroll no more frequently than the threshold
            if (now - lastScrollTime >= 30) {
                // With containerWidth 1080 and edgeFraction 0.1, touches beyond 972 scroll forward
                // and touches below 108 scroll back, but only if the finger has not moved more
                // than 2 px away from that edge since the last applied move.
                targetScroll = if ((touchedX > (1f - edgeFraction) * containerWidth) &&
                    (touchedX - lastTouchX) >= -2f
                ) {
                    targetScroll + edgeScrollDistance
                } else if ((touchedX < edgeFraction * containerWidth) &&
                    (touchedX - lastTouchX) <= 2f
                ) {
                    targetScroll - edgeScrollDistance
                } else {
                    0
                }

                // startScroll takes a distance, so targetScroll is passed as dx starting from
                // scrollPosition; any running scroll is stopped first so the new one starts at
                // once.
                if (targetScroll != scrollPosition) {
                    scroller.forceFinished(true)
                    scroller.startScroll(scrollPosition, 0, targetScroll, 0)
                    directDragEnabled = false
                    lastScrollTime = now
                }
            }

            if (directDragEnabled) {
                // Moves are applied as whole-pixel deltas from the last applied position, and
                // requestLayout lets onMeasure widen the container to the new child edges.
                val deltaX = (touchedX - lastTouchX).roundToInt()
                applyDragDelta(this@TimelineVideoContainerView, draggedView, deltaX)

                lastTouchX = touchedX
                requestLayout()
            } else {
                // Only one deferred drag stays queued; earlier posts to this handler are dropped.
                mainHandler.removeCallbacksAndMessages(null)
                mainHandler.post(deferredDragRunnable)
            }
        }

        /**
         * Trims the dragged range by dragDistance, updates its label, and moves the affected
         * views. The result is the horizontal shift applied, or 0 for other drag modes.
         */
        private fun applyDragDelta(
            timeline: TimelineVideoContainerView,
            dragView: View,
            dragDistance: Int
        ): Int {
            val range = timeline.getRange(dragView) ?: error("Video range is null!")
            val timelineView = timeline.getTimelineView(dragView)

            // current range width
            val rangeWidth = timelineView.layoutParams.width
            // The lower bound for a trimmed width; each upper bound below is raised to at least
            // this value, so coerceIn never gets min above max.
            val minTrimWidth = (timeline.actionCallback?.duration ?: 0L).run {
                (timeline.pixelsPerSecond * this).toInt()
            }

            val newWidth =
                when (DragModeUtils.getDragMode(dragView)) {
                    // Dragging the left pointer leftward widens the range: a width of 200 with
                    // dragDistance -10 becomes 210 before clamping.
                    TimelineEffectsContainerView.DragMode.LEFT_POINTER -> {
                        val maxTrimWidth = (range.playToMs * timeline.pixelsPerSecond).toInt()
                        val trimWidth =
                            if (maxTrimWidth < minTrimWidth) minTrimWidth else maxTrimWidth

                        (timelineView.layoutParams.width + -dragDistance)
                            .coerceIn(minTrimWidth, trimWidth)
                    }
                    TimelineEffectsContainerView.DragMode.RIGHT_POINTER -> {
                        val maxTrimWidth =
                            ((range.durationMs - range.playFromMs) * timeline.pixelsPerSecond).toInt()
                        val trimWidth =
                            if (maxTrimWidth < minTrimWidth) minTrimWidth else maxTrimWidth

                        (timelineView.layoutParams.width + dragDistance)
                            .coerceIn(minTrimWidth, trimWidth)
                    }
                    else -> {
                        timelineView.width
                    }
                }

            // new width
            timelineView.layoutParams = timelineView.layoutParams.apply {
                width = newWidth
            }

            // Converts the new width back through pixelsPerSecond, truncating, for the label only;
            // the committed range is worked out in onDragEnd.
            val newDuration = (newWidth / timeline.pixelsPerSecond).toLong()
            timeline.getTimeLabel(dragView)?.text = timeline.actionCallback?.formatTime(newDuration)

            var totalOffset = 0

            when (DragModeUtils.getDragMode(dragView)) {
                TimelineEffectsContainerView.DragMode.LEFT_POINTER -> {
                    val maxTrimWidth = (range.playToMs * timeline.pixelsPerSecond).toInt()
                    val trimWidth = if (maxTrimWidth < minTrimWidth) minTrimWidth else maxTrimWidth

                    // The offset may move only within the slack between the largest and smallest
                    // widths, so it stays in [0, trimWidth - minTrimWidth].
                    val trimmerLifetime = trimWidth - minTrimWidth
                    val prevOffset = timelineView.offset
                    timelineView.apply { offset += dragDistance }
                    timelineView.offset = timelineView.offset
                        .coerceIn(0, trimmerLifetime)

                    // The shift is the offset change after clamping: an offset of 30 dragged by
                    // +10 gives 40 and a shift of 10, while at the upper bound the shift is 0.
                    totalOffset = timelineView.offset - prevOffset
                    dragView.x += totalOffset

                    timeline.rangeViews
                        .takeWhile { (videoRange, _) -> videoRange.mediaId != range.mediaId }
                        .map { it.second }
                        .forEach { view ->
                            view.x += totalOffset
                        }
                }
                TimelineEffectsContainerView.DragMode.RIGHT_POINTER -> {
                    // Example: a width that grows by 20 moves earlier ranges and the dragged view
                    // by 10, later ranges by 30 and the container by 5.
                    totalOffset = newWidth - rangeWidth

                    timeline.rangeViews
                        .takeWhile { (videoRange, _) -> videoRange.mediaId != range.mediaId }
                        .map { it.second }
                        .forEach { view ->
                            view.x += totalOffset / 2f
                        }

                    val index = timeline.rangeViews
                        .indexOfLast { (videoRange, _) -> videoRange.mediaId == range.mediaId }

                    // Later ranges are those after the last entry with this mediaId; when none
                    // matches, every range is shifted.
                    val xViews =
                        if (index < 0) {
                            timeline.rangeViews
                        } else {
                            timeline.rangeViews.slice((index + 1) until timeline.rangeViews.size)
                        }

                    xViews.forEach { (_, view) ->
                        view.x += totalOffset * 3f /2
                    }

                    timeline.x += totalOffset / 4f
                    dragView.x += totalOffset / 2f
                }
                else -> {

                }
            }
            return totalOffset
        }

        /**
         * Turns the dragged view's offset and width back into a play window. Example: offset 36
         * and width 180 at 18 px per second give playFromMs 2 and playToMs 12. Then it reports the
         * moved edge's position relative to the first range, minus scrollOffset.
         */
        override fun onDragEnd(draggedView: View, touchedX: Float) {
            lastTouchX = -1f

            if (draggedView is RangeItemContainer) {
                draggedView.setDragging(false)
            }

            // Fails with IllegalStateException when the view lacks the range tag that
            // updateRangeView sets.
            val range = getRange(draggedView) ?: error("Video range is null!")
            val timelineView = getTimelineView(draggedView)

            val playFromMs = (timelineView.offset / pixelsPerSecond).roundToLong()

            val newRangeInfo = range.copy(
                playFromMs = playFromMs,
                playToMs = playFromMs + (timelineView.layoutParams.width / pixelsPerSecond).roundToLong()
            )

            actionCallback?.onRangeChanged(newRangeInfo)

            // The first range's current x is the reference, so the reported offset is measured
            // along the strip and not in screen space.
            val playFromX = rangeViews.firstOrNull()?.second?.x ?: 0f

            val totalOffset =
                when(DragModeUtils.getDragMode(draggedView)) {
                    TimelineEffectsContainerView.DragMode.RIGHT_POINTER -> {
                        val playToX = draggedView.x + getTimelineView(draggedView).layoutParams.width
                        (playToX - playFromX - scrollOffset).roundToInt()
                    }
                    TimelineEffectsContainerView.DragMode.LEFT_POINTER -> {
                        val rangeStartX = draggedView.x
                        (rangeStartX - playFromX - scrollOffset).roundToInt()
                    }
                    else -> 0
                }

            actionCallback?.onRangeOffsetChanged(totalOffset)
        }
    }
}
