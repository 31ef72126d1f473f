/*
 * Draws a horizontal strip of video thumbnails with two trim handles, a selection border and a
 * playhead, and turns drags into a trim range and player position reported through TrimmerCallback
 * in milliseconds. onSizeChanged lays out the track geometry and reports the thumbnail size.
 * setParams then sizes the thumbnail list, scroll limit and handle positions from the video
 * timing. setIndexedThumbBitmap fills the slots as bitmaps arrive. Pixels map to time in two ways:
 * handle and playhead offsets over contentWidth span rangeDuration, while thumbsScrollX over
 * totalThumbsWidth spans duration and is added as an offset. Drawing of the trimmer and touch
 * handling wait until setParams supplies a non-zero duration.
 */
package com.fenriro.sdk.veui.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Range
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.core.content.ContextCompat
import androidx.core.graphics.withClip
import androidx.core.graphics.withSave
import androidx.core.graphics.withTranslation
import androidx.core.view.isVisible
import com.fenriro.sdk.core.Rotation
import gesture.TrimmerGestureListener
import indexed.IndexedItem
import styleable.StyleableAttrs
import trimmer.TrimmerParams
import us.calrivo.R
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * A FrameLayout, so a view passed to setThumbAnimationView is a child drawn by super.dispatchDraw
 * before the trimmer paints over it.
 */
class TrimmerView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    interface TrimmerCallback {
        /**
         * trimRange and playerPosition are absolute video times in milliseconds that already
         * include the scroll offset; fromUser is false only on release or cancel.
         */
        fun onTrimRangeChanged(trimRange: Range<Long>, playerPosition: Long, fromUser: Boolean)
        /**
         * Carries the thumbnail pixel size and how many thumbnails fit the visible track; it is
         * sent from onSizeChanged.
         */
        fun onThumbParamsChanged(params: ThumbParams)
    }

    data class ThumbParams(
        val imageWidth: Int,
        val imageHeight: Int,
        val imagesCountPerScreen: Int
    )

    var actionCallback: TrimmerCallback? = null

    /**
     * Total video length in microseconds, the span that totalThumbsWidth stands for.
     */
    private var duration: Long = 0
    /**
     * Time in microseconds that the full contentWidth of the track stands for.
     */
    private var rangeDuration: Long = 0
    /**
     * Share of the last thumbnail that is drawn; with 0.5 and thumbWidth 40 the last frame is 20
     * pixels wide.
     */
    private var visibleFraction: Double = 0.0

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    private var thumbWidth: Int = 0
    private var thumbsStartX: Int = 0
    /**
     * Width of the visible track, thumbCount whole thumbnails; totalThumbsWidth is the full
     * scrollable strip.
     */
    private var thumbsTotalWidth: Int = 0
    private var rightEdgeX: Int = 0
    /**
     * Pixels the strip is scrolled left, kept within 0..maxScrollX by touch and by setParams.
     */
    private var thumbsScrollX: Int = 0
    private var maxScrollX: Int = 0
    /**
     * Width of every thumbnail in the params minus the hidden part of the last one.
     */
    private var totalThumbsWidth: Int = 0
    private var contentWidth: Int = 0
    private var contentStartX: Int = 0
    /**
     * Smallest pixel gap kept between the handles.
     */
    private var handleStep: Int = 0
    /**
     * Widest pixel distance allowed between the handles.
     */
    private var maxSelectionWidth: Int = 0

    /**
     * Handle and playhead positions are pixels from contentStartX, so 0 is the track's start and
     * contentWidth its end.
     */
    private var leftHandlePos: Int = 0
    private var rightHandlePos: Int = 0
    private var playheadPos: Int = 0
    /**
     * Absolute x of the track start, added to playheadPos for drawing and hit-testing.
     */
    private var lineOffset: Int = 0
    private var trackWidth: Int = 0

    /**
     * FILTER_BITMAP_FLAG smooths the thumbnails that drawThumbs scales and rotates.
     */
    private val thumbPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val borderPaint = Paint().apply {
        color = Color.WHITE
    }
    private val playheadPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.getDimension(R.dimen.trim_view_player_pointer)
        strokeCap = Paint.Cap.ROUND
    }
    private val overlayPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.argb(180, 0, 0, 0)
    }
    private val handleLinePaint = Paint().apply {
        style = Paint.Style.FILL
        strokeWidth = resources.getDimension(R.dimen.trim_view_lines_stroke_width)
        // Stays opaque black until setTrimmerState applies lineColor; its stroke width also pads
        // the pointers and raises the border.
        color = Color.argb(255, 0, 0, 0)
    }
    /**
     * Reused for every thumbnail drawn; thumbRect holds the thumbnail size, with its sides swapped
     * for 90 and 270 degrees.
     */
    private val srcRect = Rect()
    private val dstRect = Rect()
    private val thumbRect = RectF()

    private val scroller = Scroller(context)
    /**
     * Rounded rectangle over the visible track, rebuilt in onSizeChanged; thumbnails and dimming
     * are clipped to it.
     */
    private val clipPath = Path()

    /**
     * Whole thumbnails that fit the visible track, not the count in the params.
     */
    private var thumbCount: Int = 0
    /**
     * One slot per thumbnail of the current params, holding stubBitmap until a real bitmap
     * arrives.
     */
    private val thumbBitmaps = mutableListOf<Bitmap>()

    /**
     * Shared 1x1 placeholder; setParams recycles only bitmaps that are not this instance.
     */
    private val stubBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    private var thumbAnimationView: View? = null
    var thumbsRotation: Rotation = Rotation.ROTATION_0
        set(value) {
            field = value
            // thumbRect depends on thumbWidth, so onSizeChanged applies a rotation set before
            // layout again.
            updateThumbRect(value)
            invalidate()
        }

    private val activeColor: Int
    private val inactiveColor: Int
    private val lineColor: Int
    private val bordersMargin: Int
    private val sideRectWidth: Int
    private val baseLineY: Float
    private val thumbHeight: Int
    private val trimHeight: Int
    private val blackLineHeight: Int
    private val rightPointerDrawable: Drawable
    private val leftPointerDrawable: Drawable
    private val borderDrawable: Drawable
    private val cornerRadius: Float
    private val overlayOffset: Int
    private val gestureDetector: GestureDetector
    private lateinit var leftPointerRect: Rect
    private lateinit var rightPointerRect: Rect
    private lateinit var lineRect: Rect

    init {
        // Each attribute is read by its index and falls back to a resource default; the TypedArray
        // is recycled after all values are read.
        val array = context.obtainStyledAttributes(attrs, StyleableAttrs.TrimmerView)
        activeColor = array.getColor(5, ContextCompat.getColor(context, R.color.greenNeon))
        inactiveColor = array.getColor(15, ContextCompat.getColor(context, R.color.red))
        lineColor = array.getColor(9, ContextCompat.getColor(context, R.color.black))
        bordersMargin = array.getDimensionPixelSize(3, context.resources.getDimensionPixelSize(R.dimen.trim_view_borders_margin))
        sideRectWidth = array.getDimensionPixelSize(12, context.resources.getDimensionPixelSize(R.dimen.trim_view_side_rect_width))
        baseLineY = array.getDimension(0, context.resources.getDimension(R.dimen.trim_view_base_line))
        thumbHeight = array.getDimensionPixelSize(13, context.resources.getDimensionPixelSize(R.dimen.trim_view_thumb_height))
        trimHeight = array.getDimensionPixelSize(8, context.resources.getDimensionPixelSize(R.dimen.trim_view_height))
        blackLineHeight = array.getDimensionPixelSize(1, context.resources.getDimensionPixelSize(R.dimen.trim_view_black_line_height))
        rightPointerDrawable = array.getDrawable(10) ?: array.resources.getDrawable(R.drawable.bg_trimmer_right_pointer, null)
        leftPointerDrawable = array.getDrawable(6) ?: array.resources.getDrawable(R.drawable.bg_trimmer_left_pointer, null)
        playheadPaint.color = array.getColor(16, ContextCompat.getColor(context, R.color.white))
        borderDrawable = array.getDrawable(2) ?: array.resources.getDrawable(R.drawable.ic_trimmer_border_line, null)
        cornerRadius = array.getDimension(4, 0f)
        overlayOffset = array.getDimensionPixelSize(11, 0)
        array.recycle()

        // The detector sees every touch event before the mode logic in onTouchEvent.
        val gestureListener = TrimmerGestureListener(this)
        gestureDetector = GestureDetector(context, gestureListener)
    }

    /**
     * Chosen only on ACTION_DOWN while 0, kept through the moves, and reset on ACTION_UP or
     * ACTION_CANCEL.
     */
    private var mode = 0 // 0: none, 1: left handle, 2: right handle, 3: playhead, 4: scroll
    private var lastTouchX = 0f

    /**
     * A count of zero or less adds nothing, so the list is never shortened here.
     */
    private fun setupImages(count: Int) {
        repeat(count) { thumbBitmaps.add(stubBitmap) }
    }

    /**
     * Inclusive test against the rect's span shifted by offset; the rects are handle-relative, so
     * offset is the handle's absolute x.
     */
    private fun isInRange(from: Rect, x: Int, offset: Int): Boolean {
        return x >= from.left + offset && x <= from.right + offset
    }

    private fun drawSelectionOverlay(canvas: Canvas) {
        // With 30 thumbnails of 40 pixels, scroll 100 and thumbsStartX 60 this ends at 1160, which
        // is then capped at viewWidth and never drops below the track's right edge.
        val totalVisibleWidth = thumbBitmaps.size * thumbWidth - thumbsScrollX
        val normalizedRightScale = (totalVisibleWidth + thumbsStartX)
            .coerceAtLeast(thumbsStartX + thumbsTotalWidth)
            .coerceAtMost(viewWidth)
        canvas.drawRect(
            (contentStartX + rightHandlePos).toFloat() - overlayOffset,
            baseLineY,
            normalizedRightScale.toFloat(),
            baseLineY + thumbHeight + 1,
            overlayPaint
        )
    }

    private fun drawThumbs(canvas: Canvas) {
        if (thumbBitmaps.isEmpty()) return

        for (i in thumbBitmaps.indices) {
            // Thumbnail i starts i thumbWidths after the track start, shifted left by the scroll;
            // the last one is cut to visibleFraction.
            val left = -thumbsScrollX + i * thumbWidth + thumbsStartX
            val right = left + if (i == thumbBitmaps.lastIndex) {
                (thumbWidth * visibleFraction).roundToInt()
            } else {
                thumbWidth
            }
            if (right <= 0 || left >= viewWidth) continue

            dstRect.set(left, baseLineY.roundToInt(), right, baseLineY.roundToInt() + thumbHeight)
            canvas.withSave {
                // Clipping first keeps the rotated, scaled bitmap inside this thumbnail's slot.
                clipRect(dstRect)
                rotate(
                    thumbsRotation.angle.toFloat(),
                    dstRect.centerX().toFloat(),
                    dstRect.centerY().toFloat()
                )
                // Unrotated in a full slot both factors are 1; at 90 degrees with a 40 by 50 slot
                // both are 1.25, so the turned image still covers the slot.
                scale(
                    thumbRect.width() / dstRect.width(),
                    dstRect.height() / thumbRect.height(),
                    dstRect.centerX().toFloat(),
                    dstRect.centerY().toFloat()
                )

                // Crop the bitmap to the aspect ratio of the destination rect, centered
                val w = dstRect.width().toDouble()
                val h = dstRect.height().toDouble()
                val imgW = thumbBitmaps[i].width.toDouble()
                val imgH = thumbBitmaps[i].height.toDouble()
                // An image of 160 by 90 into a 40 by 50 slot gives scaledH 88.9 and offsetX 44
                // while offsetY clamps to 0, so srcRect is 44,0,116,90, a 72 by 90 crop with the
                // slot's 0.8 ratio.
                val scaledW = imgH * w / imgW
                val scaledH = imgW * h / imgH
                // A tall 90 by 160 image keeps full width instead: offsetY comes to 23.75 and
                // offsetX clamps to 0.
                val offsetY = ((scaledW - h) / scaledW * imgH / 2).coerceAtLeast(0.0)
                val offsetX = ((scaledH - w) / scaledH * imgW / 2).coerceAtLeast(0.0)

                srcRect.set(offsetX.toInt(), offsetY.toInt(), (imgW - offsetX).toInt(), (imgH - offsetY).toInt())
                drawBitmap(thumbBitmaps[i], srcRect, dstRect, thumbPaint)
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (duration == 0L) return

        // While the Scroller reports an animation in progress, its current x becomes the scroll
        // and the range is reported with fromUser true.
        if (scroller.computeScrollOffset()) {
            thumbsScrollX = scroller.currX
            notifyRangeChanged(fromUser = true)
        }

        // Drawing below is shifted down by the top padding; touch handling reads only x, so it
        // needs no shift.
        canvas.translate(0f, paddingTop.toFloat())

        canvas.withClip(clipPath) {
            drawThumbs(this)
            // Dimming starts at the strip's first thumbnail, or at 0 once scrolled past it, and
            // runs overlayOffset past the left handle.
            val overlayLeft = max(thumbsStartX - thumbsScrollX, 0).toFloat()
            drawRect(
                overlayLeft,
                baseLineY,
                (thumbsStartX + leftHandlePos).toFloat() + overlayOffset,
                baseLineY + thumbHeight + 1,
                overlayPaint
            )
            drawSelectionOverlay(this)
        }

        canvas.withTranslation(
            x = (contentStartX + leftHandlePos).toFloat(),
            y = baseLineY
        ) {
            // Handle-relative bounds from onSizeChanged, grown by half the line stroke above and
            // below.
            leftPointerDrawable.setBounds(
                leftPointerRect.left,
                leftPointerRect.top - (handleLinePaint.strokeWidth / 2).toInt(),
                leftPointerRect.right,
                leftPointerRect.bottom + (handleLinePaint.strokeWidth / 2).toInt()
            )
            leftPointerDrawable.draw(this)
            val x = -sideRectWidth / 2f
            drawLine(x, viewHeight / 2 - blackLineHeight / 2 - baseLineY, x, blackLineHeight / 2 + viewHeight / 2 - baseLineY, handleLinePaint)
        }

        canvas.withTranslation(
            x = (contentStartX + rightHandlePos).toFloat(),
            y = baseLineY,
        ) {
            rightPointerDrawable.setBounds(
                rightPointerRect.left,
                rightPointerRect.top - (handleLinePaint.strokeWidth / 2).toInt(),
                rightPointerRect.right,
                rightPointerRect.bottom + (handleLinePaint.strokeWidth / 2).toInt()
            )
            rightPointerDrawable.draw(this)
            val x = sideRectWidth / 2f
            drawLine(x, viewHeight / 2 - blackLineHeight / 2 - baseLineY, x, blackLineHeight / 2 + viewHeight / 2 - baseLineY, handleLinePaint)
        }
        // The bottom is rounded up so the border reaches the foot of the thumbnails.
        val selectionRectTop = baseLineY - (handleLinePaint.strokeWidth / 2f)
        borderDrawable.setBounds(
            contentStartX + leftHandlePos,
            selectionRectTop.roundToInt(),
            contentStartX + rightHandlePos,
            ceil(selectionRectTop + thumbHeight).toInt()
        )
        borderDrawable.draw(canvas)

        // The playhead is drawn wherever playheadPos lies, even outside the handles.
        val x = (playheadPos + lineOffset).toFloat()
        // The line extends half of trimHeight minus thumbHeight above and below the thumbnails;
        // with 70 and 50 it runs from baseLineY - 10 to baseLineY + 60.
        canvas.drawLine(
            x,
            baseLineY - ((trimHeight - thumbHeight) / 2),
            x,
            baseLineY + (trimHeight - (trimHeight - thumbHeight) / 2),
            playheadPaint
        )
    }

    private fun updateThumbRect(rotation: Rotation) {
        if (rotation.angle % 180 == 0) {
            thumbRect.set(0F, 0F, thumbWidth.toFloat(), thumbHeight.toFloat())
        } else {
            thumbRect.set(0F, 0F, thumbHeight.toFloat(), thumbWidth.toFloat())
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val hSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        // Height is at least thumbHeight; width is the spec size whatever its mode.
        val measuredHeight = if (hSpecSize < thumbHeight) thumbHeight else hSpecSize
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h

        // 80 percent of thumbHeight, so 50 gives 40.
        thumbWidth = (thumbHeight * 0.8f).roundToInt()
        updateThumbRect(thumbsRotation)

        // Width 1000, margin 20 and side width 30 leave 900, which fits 22 thumbnails of 40; the
        // 880-pixel track is centred at x 60 and ends at 940.
        val availableWidth = viewWidth - 2 * (bordersMargin + sideRectWidth)
        thumbCount = availableWidth / thumbWidth
        thumbsTotalWidth = thumbCount * thumbWidth
        thumbsStartX = (viewWidth - thumbsTotalWidth) / 2
        rightEdgeX = thumbsStartX + thumbsTotalWidth

        // The drawable's own height, capped at thumbHeight and centred vertically: 30 within 50
        // gives rows 10 to 40.
        val rightPointerHeight = rightPointerDrawable.intrinsicHeight.let {
            if (it > thumbHeight) thumbHeight else it
        }
        val rectTop = (thumbHeight - rightPointerHeight) / 2
        val rectBottom = rectTop + rightPointerHeight
        leftPointerRect = Rect(-sideRectWidth, rectTop, 0, rectBottom)
        rightPointerRect = Rect(0, rectTop, sideRectWidth, rectBottom)
        // A band one side-width wide centred on the playhead, used only for hit-testing it.
        lineRect = Rect(-sideRectWidth / 2, 0, sideRectWidth / 2, thumbHeight)
        contentStartX = thumbsStartX
        contentWidth = rightEdgeX - contentStartX
        maxSelectionWidth = contentWidth
        // A resize resets the selection to the whole track and handleStep to a quarter of it until
        // setParams runs again.
        leftHandlePos = 0
        rightHandlePos = contentWidth
        playheadPos = 0
        lineOffset = contentStartX
        trackWidth = contentWidth
        handleStep = contentWidth / 4
        // Sent only here, so a callback set after layout gets nothing until the next size change.
        actionCallback?.onThumbParamsChanged(
            ThumbParams(
                imageWidth = thumbWidth,
                imageHeight = thumbHeight,
                imagesCountPerScreen = thumbCount
            )
        )
        // A view added after this has run keeps its own size until the next size change.
        thumbAnimationView?.run {
            val params = (layoutParams as LayoutParams).apply {
                width = thumbsTotalWidth
                height = thumbHeight
            }
            layoutParams = params
        }
        clipPath.reset()
        clipPath.addRoundRect(
            thumbsStartX.toFloat(),
            baseLineY,
            rightEdgeX.toFloat(),
            baseLineY + thumbHeight,
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false lets the touch go to other views.
        if (duration == 0L) return false
        event?.let { motionEvent ->
            gestureDetector.onTouchEvent(motionEvent)
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (mode == 0) {
                        val x = motionEvent.getX(0).roundToInt()
                        when {
                            // The playhead is tested first and wins where it overlaps a handle; a
                            // touch that hits nothing starts scrolling, even outside the track.
                            isInRange(lineRect, x, lineOffset + playheadPos) -> {
                                mode = 3
                                notifyRangeChanged(fromUser = true)
                                invalidate()
                            }

                            isInRange(leftPointerRect, x, contentStartX + leftHandlePos) -> {
                                mode = 1
                                // Grabbing a handle moves the playhead to it, so the reported
                                // player position follows that handle.
                                playheadPos = leftHandlePos
                                notifyRangeChanged(fromUser = true)
                                invalidate()
                            }

                            isInRange(rightPointerRect, x, contentStartX + rightHandlePos) -> {
                                mode = 2
                                playheadPos = rightHandlePos
                                notifyRangeChanged(fromUser = true)
                                invalidate()
                            }

                            else -> {
                                mode = 4
                                notifyRangeChanged(fromUser = true)
                                invalidate()
                            }
                        }
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    when (mode) {
                        1 -> {
                            leftHandlePos += (motionEvent.x - lastTouchX).roundToInt()
                            val rightLimit = rightHandlePos
                            // Only the first matching limit applies. With right at 880,
                            // maxSelectionWidth 440 and handleStep 88, a drag to 300 gives 440 and
                            // a drag to 850 gives 792.
                            leftHandlePos = when {
                                leftHandlePos < 0 -> 0
                                leftHandlePos < rightLimit - maxSelectionWidth -> rightLimit - maxSelectionWidth
                                leftHandlePos > rightLimit - handleStep -> rightLimit - handleStep
                                else -> leftHandlePos
                            }
                            playheadPos = leftHandlePos
                            notifyRangeChanged(fromUser = true)
                            invalidate()
                        }

                        2 -> {
                            rightHandlePos += (motionEvent.x - lastTouchX).roundToInt()
                            val leftLimit = leftHandlePos
                            // Mirror of the left case: at least handleStep after the left handle,
                            // at most maxSelectionWidth from it, then capped at contentWidth.
                            rightHandlePos = when {
                                rightHandlePos < leftLimit + handleStep -> leftLimit + handleStep
                                rightHandlePos > leftLimit + maxSelectionWidth -> leftLimit + maxSelectionWidth
                                rightHandlePos > contentWidth -> contentWidth
                                else -> rightHandlePos
                            }
                            playheadPos = rightHandlePos
                            notifyRangeChanged(fromUser = true)
                            invalidate()
                        }

                        3 -> {
                            playheadPos += (motionEvent.x - lastTouchX).roundToInt()
                            playheadPos = when {
                                playheadPos < leftHandlePos -> leftHandlePos
                                playheadPos > rightHandlePos -> rightHandlePos
                                else -> playheadPos
                            }
                            notifyRangeChanged(fromUser = true)
                            invalidate()
                        }

                        4 -> {
                            // Subtracted so the strip follows the finger: moving right reveals
                            // earlier thumbnails.
                            thumbsScrollX -= (motionEvent.x - lastTouchX).roundToInt()
                            thumbsScrollX = thumbsScrollX.coerceAtLeast(0).coerceAtMost(maxScrollX)
                            notifyRangeChanged(fromUser = true)
                            invalidate()
                        }
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    mode = 0
                    // Releasing, or a parent taking the gesture over, ends it and reports the final
                    // range with fromUser false.
                    notifyRangeChanged(fromUser = false)
                    invalidate()
                }
            }
            // Updated after every event, including the down, so each move is measured from the
            // previous event.
            lastTouchX = motionEvent.x
        }
        return true
    }

    fun setIndexedThumbBitmap(indexedImage: IndexedItem<Bitmap>) {
        // The index must be an existing slot created by setParams, or the list's set throws; a
        // null value puts the stub back.
        if (indexedImage.index == thumbBitmaps.lastIndex && indexedImage.value != null) {
            thumbAnimationView?.isVisible = false
        }
        thumbBitmaps[indexedImage.index] = indexedImage.value ?: stubBitmap
        invalidate()
    }

    private var params: TrimmerParams? = null
    fun setParams(newParams: TrimmerParams) {
        duration = newParams.duration
        rangeDuration = newParams.rangeDuration
        visibleFraction = newParams.visibleFraction

        // A new uuid recycles the real bitmaps, empties the list and shows the animation view
        // again until the last slot gets a bitmap.
        if (newParams.uuid != params?.uuid) {
            thumbAnimationView?.isVisible = true
            thumbBitmaps.forEach {
                if (it != stubBitmap) {
                    it.recycle()
                }
            }
            thumbBitmaps.clear()
            invalidate()
        }
        params = newParams
        // Only missing slots are appended, so repeated calls with the same uuid keep the list and
        // its thumbnails.
        setupImages(newParams.thumbCount - thumbBitmaps.size)
        // handleStep is in rangeDuration's unit and rounds up to pixels. The maximum trim length
        // becomes microseconds first and rounds down: 30000 ms over 60000000 with contentWidth 880
        // gives 440. Both are 0 before the first layout.
        handleStep = ceil(contentWidth.toDouble() * newParams.handleStep / newParams.rangeDuration).toInt()
        maxSelectionWidth = floor(contentWidth.toDouble() * (newParams.maxTrimDurationMs * 1000L) / newParams.rangeDuration).toInt()
        // With visibleFraction 0.5, 30 thumbnails of 40 give totalThumbsWidth 1180 and maxScrollX
        // 300.
        val dangledWidth = ((1.0 - visibleFraction) * thumbWidth).roundToInt()
        totalThumbsWidth = newParams.thumbCount * thumbWidth - dangledWidth
        maxScrollX = totalThumbsWidth - thumbsTotalWidth
        // The window ends at the selection's end: for 70000 to 90000 ms and a 60-second
        // rangeDuration it starts at 30000000 microseconds.
        val startFromUs = max(newParams.videoPositionRangeMs.upper.toLong() * 1000L - rangeDuration, 0L)

        // With a 120-second duration, 30/120 of 1180 is 295, which is under the 300 limit.
        thumbsScrollX = minOf(((startFromUs.toDouble() / duration) * totalThumbsWidth).roundToInt(), maxScrollX)

        // 70000 ms is 40000000 microseconds into that window, 40/60 of 880, so about 587; 90000 ms
        // gives 880, the cap.
        leftHandlePos = ((max(newParams.videoPositionRangeMs.lower.toLong() * 1000L - startFromUs, 0L).toDouble() / rangeDuration) * contentWidth).roundToInt()
        rightHandlePos = minOf(((max(newParams.videoPositionRangeMs.upper.toLong() * 1000L - startFromUs, 0L).toDouble() / rangeDuration) * contentWidth).roundToInt(), contentWidth)
        playheadPos = leftHandlePos
        invalidate()
    }

    fun setPlayerPosition(position: Long) {
        if (params == null) return
        // At 80000 ms with the 30000000 offset above: 50000000/60000000 of 880 gives 733. The
        // result is not held between the handles.
        playheadPos = (((position * 1000L - (thumbsScrollX.toDouble() / totalThumbsWidth * duration).roundToLong())
            .toDouble() / rangeDuration) * trackWidth).roundToInt()
        invalidate()
    }

    fun setThumbAnimationView(animationView: View) {
        thumbAnimationView = animationView
        addView(animationView)
    }

    fun setTrimmerState(isActive: Boolean) {
        val selectedColor = if (isActive) activeColor else inactiveColor
        borderPaint.color = selectedColor
        // The border drawable gets state_activated when inactive and an empty state when active.
        borderDrawable.setState(if (isActive) intArrayOf() else intArrayOf(android.R.attr.state_activated))
        handleLinePaint.color = lineColor
        leftPointerDrawable.setTint(selectedColor)
        rightPointerDrawable.setTint(selectedColor)
        invalidate()
    }

    // Positions are computed in microseconds and reported to the callback in milliseconds
    private fun notifyRangeChanged(fromUser: Boolean, notifyCallback: Boolean = true) {
        // 295 of 1180 pixels over a 120-second duration is 30000000 microseconds.
        val scrollOffset = (thumbsScrollX.toDouble() / totalThumbsWidth * duration).roundToLong()
        val startPosition = (leftHandlePos.toDouble() / contentWidth * rangeDuration).roundToLong()
        val newRangeEndPosition = (rightHandlePos.toDouble() / contentWidth * rangeDuration).roundToLong()
        // The playhead time is held between the two handle times even when playheadPos lies
        // outside them.
        val playerPos = (playheadPos.toDouble() / contentWidth * rangeDuration).roundToLong()
            .coerceAtLeast(startPosition)
            .coerceAtMost(newRangeEndPosition)

        val unit = TimeUnit.MICROSECONDS
        // toMillis truncates, so rounding can show: a left handle at 587 gives 40022727 plus the
        // offset, reported as 70022 rather than 70000.
        val rangeStartMs = unit.toMillis(startPosition + scrollOffset)
        val rangeEndMs = unit.toMillis(newRangeEndPosition + scrollOffset)
        // With notifyCallback false the values are computed but nothing is reported.
        if (notifyCallback) {
            actionCallback?.onTrimRangeChanged(
                Range(rangeStartMs, rangeEndMs),
                unit.toMillis(scrollOffset + playerPos),
                fromUser
            )
        }
    }
}
