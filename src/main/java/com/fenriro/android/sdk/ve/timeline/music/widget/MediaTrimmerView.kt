/*
 * Draws a trim selection over a padded content area: two handle drawables, dimmed regions outside
 * the range and a vertical playback cursor, all of which touch can drag. rangeStart, rangeEnd and
 * playerPosition are pixel offsets from contentAreaStart. onSizeChanged resets them to cover the
 * full width. Every value sent to listeners or exposed as progress is divided by contentAreaWidth
 * and multiplied by 100. A touch picks a mode on ACTION_DOWN, moves state on ACTION_MOVE and
 * reports final values on release. setTrimPositionsRatio and setMinRangeRatio wait until the view
 * has been laid out before applying their ratios.
 */
package com.fenriro.android.sdk.ve.timeline.music.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Range
import android.view.MotionEvent
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes

import ca.StyleableAttrs

import h2.ContextCompat

import kotlin.math.max
import kotlin.math.min

import tl.RoundingUtils

import us.calrivo.R

import v5.AttrsUtils

class MediaTrimmerView  constructor(
        context: Context,
        attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * Cursor offset in pixels from contentAreaStart; drags keep it within rangeStart..rangeEnd,
     * but setPlayerPosition does not.
     */
    private var playerPosition = 0f
    /**
     * Added to playerPosition to get the cursor's view x; it equals contentAreaStart after each
     * size change.
     */
    private var playerOffset = 0f
    /**
     * The x of the previous touch event; each ACTION_MOVE shifts a handle by the difference from
     * it.
     */
    private var lastTouchX = 0f
    /**
     * Smallest and largest allowed rangeEnd - rangeStart in pixels, enforced only while a handle
     * is dragged.
     */
    private var minRangeWidth = 0f
    private var maxRangeWidth = 0f
    var onTrimmerChangeListener: TrimmerChangeListener? = null
    var onTrimmerCursorChangeListener: TrimmerCursorChangeListener? = null

    /**
     * One of NONE, LEFT_POINTER, RIGHT_POINTER or CURSOR; any value but NONE means a drag is in
     * progress.
     */
    @Mode
    var mode = NONE
        private set

    /**
     * When false, no handles or range drawable are drawn, the whole content area is dimmed, and
     * every touch drives the cursor.
     */
    var trimPointersVisible: Boolean = true
        set(trimPointersVisible) {
            field = trimPointersVisible
            invalidate()
        }

    /**
     * Handle areas relative to their range edge: the left spans -pointerWidth..0 and the right
     * 0..pointerWidth, so each handle sits just outside the selection.
     */
    val leftHandleRect: RectF
    val rightHandleRect: RectF
    var contentAreaStart = 0f
        private set
    /**
     * The content area is inset by padding plus one pointer width, so a handle at the range's
     * outer limit still lies inside the view.
     */
    private  var contentAreaEnd = 0f
    private  var contentAreaTop = 0f
    private  var contentAreaBottom = 0f
    var contentAreaWidth = 0f
        private set
    private  var rangeStart = 0f
    private  var rangeEnd = 0f
    private  val rangePaint: Paint
    private  val cursorPaint: Paint
    private  var playerPointerWidth: Float
    private  var playerPointerColor: Int
    private  val pointerWidth:Float
    private  val rightPointerDrawable: Drawable
    private  val leftPointerDrawable: Drawable
    private  val rangeDrawable: Drawable

    init {
        leftHandleRect = RectF()
        rightHandleRect = RectF()
        // Styleable indices read directly here are 0 for the range drawable, 1 and 2 for the left
        // and right pointers, 3 for the cursor colour and 6 for the dim colour, each with a
        // fallback when absent.
        val array = context.obtainStyledAttributes(attrs, StyleableAttrs.MediaTrimmerView)
        playerPointerWidth = AttrsUtils.getDimension(context , R.dimen.media_trimmer_player_pointer_width , array , 4)
        playerPointerColor = array.getColor(3, -1)
        pointerWidth = AttrsUtils.getDimension(context , R.dimen.media_trimmer_pointer_width , array , 5)
        val rangeColor = array.getColor(6, ContextCompat.getColor(context, R.color.black_a50))
        rightPointerDrawable = array.getDrawable(2) ?: array.resources.getDrawable(R.drawable.bg_music_trimmer_pointer, null)
        leftPointerDrawable = array.getDrawable(1) ?: array.resources.getDrawable(R.drawable.bg_music_trimmer_pointer, null)
        rangeDrawable = array.getDrawable(0) ?: ColorDrawable(-1)
        // No attribute may be read from array after recycle().
        array.recycle()
        val rangePaint = Paint()
        rangePaint.style = Paint.Style.FILL
        rangePaint.color = rangeColor
        this.rangePaint = rangePaint
        val cursorPaint = Paint()
        cursorPaint.strokeWidth = playerPointerWidth
        cursorPaint.color = playerPointerColor
        cursorPaint.style = Paint.Style.STROKE
        cursorPaint.strokeCap = Paint.Cap.ROUND
        this.cursorPaint = cursorPaint
    }

    /**
     * Hit test on x only: the handle rectangle is shifted by its range edge's view x. Example:
     * with contentAreaStart 20, rangeStart 100 and pointerWidth 20, a left handle hit is 100 <= x
     * <= 120.
     */
    private fun isPointerHit(pointerArea: RectF , eventX: Float , viewShift: Float): Boolean {
        return eventX >= pointerArea.left + viewShift && eventX <= pointerArea.right + viewShift
    }

    private fun notifyCursorChanged() {
        // Reports the cursor as a percentage of contentAreaWidth, for example 140 px of 560 px
        // gives 25.
        onTrimmerCursorChangeListener?.onCursorSeeked(playerPosition / contentAreaWidth * 100f)
    }

    /**
     * Reports both edges as percentages; fromUser is false only when setTrimPositionsRatio applied
     * the range.
     */
    private fun notifyRangeChanged(fromUser: Boolean) {
        onTrimmerChangeListener?.onRangeChanged(
                Range(rangeStart / contentAreaWidth * 100f,
                        rangeEnd / contentAreaWidth * 100f),
                fromUser
        )
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The two rectangles dim the content outside rangeStart..rangeEnd; the range drawable
        // spans the selection along the top at its intrinsic height.
        if (trimPointersVisible) {
            canvas.drawRect(contentAreaStart , contentAreaTop , contentAreaStart + rangeStart , contentAreaBottom , rangePaint)
            canvas.drawRect(contentAreaStart + rangeEnd , contentAreaTop , contentAreaEnd , contentAreaBottom , rangePaint)
            val top = contentAreaTop.toInt()
            rangeDrawable.setBounds(
                    (contentAreaStart + rangeStart).toInt() ,
                    top ,
                    (contentAreaStart + rangeEnd).toInt() ,
                    rangeDrawable.intrinsicHeight + top
            )
            rangeDrawable.draw(canvas)
            // Mirror the range drawable onto the bottom edge
            canvas.save()
            // Scaling y by -1 about the canvas centre places the same top-edge bounds at the
            // bottom; restore() undoes the flip before the handles are drawn.
            canvas.scale(1F , -1F , canvas.width / 2F , canvas.height / 2F)
            rangeDrawable.draw(canvas)
            canvas.restore()
            // Each handle is drawn after translating to its range edge, so the handle rectangles
            // stay edge-relative; restoreToCount in finally rebalances the save even if drawing
            // throws.
            val leftSave = canvas.save()
            canvas.translate(contentAreaStart + rangeStart , contentAreaTop)
            try {
                leftPointerDrawable.setBounds(
                        RoundingUtils.roundToInt(leftHandleRect.left) ,
                        RoundingUtils.roundToInt(leftHandleRect.top) ,
                        RoundingUtils.roundToInt(leftHandleRect.right) ,
                        RoundingUtils.roundToInt(leftHandleRect.bottom)
                )
                leftPointerDrawable.draw(canvas)
            } finally {
                canvas.restoreToCount(leftSave)
            }
            val rightSave = canvas.save()
            canvas.translate(contentAreaStart + rangeEnd , contentAreaTop)
            try {
                rightPointerDrawable.setBounds(
                        RoundingUtils.roundToInt(rightHandleRect.left) ,
                        RoundingUtils.roundToInt(rightHandleRect.top) ,
                        RoundingUtils.roundToInt(rightHandleRect.right) ,
                        RoundingUtils.roundToInt(rightHandleRect.bottom)
                )
                rightPointerDrawable.draw(canvas)
            } finally {
                canvas.restoreToCount(rightSave)
            }
        } else {
            canvas.drawRect(contentAreaStart , contentAreaTop , contentAreaEnd , contentAreaBottom , rangePaint)
        }
        val cursorX = playerOffset + playerPosition
        // The line runs from y equal to the range drawable's intrinsic height down to that height
        // above contentAreaBottom.
        canvas.drawLine(cursorX , rangeDrawable.intrinsicHeight.toFloat() , cursorX , contentAreaBottom - rangeDrawable.intrinsicHeight , cursorPaint)
        // Fires on every draw, including redraws from setPlayerPosition and cursor drags, so
        // listeners get a stream of percentages rather than one per gesture.
        onTrimmerCursorChangeListener?.onCursorUpdated(playerPosition / contentAreaWidth * 100f)
    }

    /**
     * Same percentage formula as notifyRangeChanged, readable at any time.
     */
    val rangePositionsProgress: Range<Float>
        get() = Range(rangeStart / contentAreaWidth * 100f , rangeEnd / contentAreaWidth * 100f)

    val playerPositionProgress: Float
        get() = playerPosition / contentAreaWidth * 100f

    /**
     * Runs inside layout before any OnLayoutChangeListener fires. It recomputes the content area,
     * then resets the range and max width to the full width, the min width to 0 and the cursor to
     * the start, so earlier values are lost on every resize. Example: width 600, no padding and
     * pointerWidth 20 give a content area from 20 to 580 that is 560 wide.
     */
    override fun onSizeChanged(w: Int  , h: Int  , oldw: Int  , oldh: Int) {
        super.onSizeChanged(w , h , oldw  , oldh)
        contentAreaStart = (paddingStart + pointerWidth)
        contentAreaEnd = w - (paddingEnd + pointerWidth)
        contentAreaTop = paddingTop.toFloat()
        contentAreaBottom = (h - paddingBottom).toFloat()
        contentAreaWidth = contentAreaEnd - contentAreaStart
        leftHandleRect.set(-pointerWidth , 0f , 0f , h.toFloat())
        rightHandleRect.set(0F , 0F , pointerWidth , h.toFloat())
        // Area centred on a pointer; the rectangle is not kept
        RectF(-pointerWidth / 2 , 0F , pointerWidth / 2 , h.toFloat())
        rangeStart = 0F
        rangeEnd = contentAreaWidth
        minRangeWidth = 0F
        maxRangeWidth = contentAreaWidth
        playerPosition = 0F
        playerOffset = contentAreaStart
    }

    /**
     * Takes fractions 0..1, not percentages, and does not clamp them. If the view is not laid out
     * or a layout is pending, a one-shot layout listener applies them after onSizeChanged has
     * reset the range, so they survive the first layout. Example: Range(0.25, 0.75) on 560 px
     * gives 140..420 and reports 25..75.
     */
    fun setTrimPositionsRatio(progressRange: Range<Float>) {
        if (isLaidOut && !isLayoutRequested) {
            rangeStart = progressRange.lower * contentAreaWidth
            rangeEnd = progressRange.upper * contentAreaWidth
            notifyRangeChanged(false)
            invalidate()
        } else {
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
                    // Removed first so this listener runs only once.
                    removeOnLayoutChangeListener(this)
                    rangeStart = progressRange.lower * contentAreaWidth
                    rangeEnd = progressRange.upper * contentAreaWidth
                    notifyRangeChanged(false)
                    invalidate()
                }
            })
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps a scrolling parent from intercepting the rest of the gesture.
                parent?.requestDisallowInterceptTouchEvent(true)
                // A further ACTION_DOWN during a drag keeps the current mode.
                if (mode == NONE) {
                    // The left handle is tested first, so it wins where the hit areas overlap; a
                    // touch on neither handle, or any touch while pointers are hidden, grabs the
                    // cursor.
                    mode = when {
                        trimPointersVisible.and(
                                isPointerHit(
                                        leftHandleRect,
                                        event.x,
                                        contentAreaStart + rangeStart
                                )
                        ) -> LEFT_POINTER
                        trimPointersVisible.and(
                                isPointerHit(
                                        rightHandleRect,
                                        event.x,
                                        contentAreaStart + rangeEnd
                                )
                        ) -> RIGHT_POINTER

                        else -> CURSOR
                    }
                    when (mode) {
                        LEFT_POINTER -> {
                            onTrimmerChangeListener?.onLeftPointerPressed()
                        }
                        RIGHT_POINTER -> {
                            onTrimmerChangeListener?.onRightPointerPressed()
                        }
                        CURSOR -> {
                            onTrimmerCursorChangeListener?.onCursorPressed()
                        }
                    }
                    invalidate()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                when (mode) {
                    LEFT_POINTER -> {
                        // Moves by the finger's delta, then clamps the start to at least 0, no
                        // further than maxRangeWidth before rangeEnd and at least minRangeWidth
                        // before it. Example: rangeEnd 400 and maxRangeWidth 300 turn a start of
                        // 50 into 100. A cursor at or before the new start is pushed along with
                        // it.
                        rangeStart += event.x - lastTouchX
                        rangeStart = when {
                            rangeStart < 0 -> 0F
                            rangeStart < rangeEnd - maxRangeWidth -> rangeEnd - maxRangeWidth
                            rangeStart > rangeEnd - minRangeWidth -> rangeEnd - minRangeWidth
                            else -> rangeStart
                        }
                        if (rangeStart >= playerPosition) {
                            playerPosition = rangeStart
                        }
                        notifyRangeChanged(true)
                    }
                    RIGHT_POINTER -> {
                        // Moves by the delta, then keeps the end at least minRangeWidth after
                        // rangeStart; a cursor at or after the new end is pulled back to it.
                        rangeEnd += event.x - lastTouchX
                        rangeEnd = when {
                            rangeEnd < rangeStart + minRangeWidth -> rangeStart + minRangeWidth
                            // The end is capped by whichever is smaller: the max range width or
                            // the content width.
                            rangeEnd > min(rangeStart + maxRangeWidth, contentAreaWidth) -> min(rangeStart + maxRangeWidth, contentAreaWidth)
                            else -> rangeEnd
                        }
                        if (rangeEnd <= playerPosition) {
                            playerPosition = rangeEnd
                        }
                        notifyRangeChanged(true)
                    }
                    CURSOR -> {
                        // Converts the touch x into a content offset held inside the current
                        // range; no listener is called here beyond the one in onDraw.
                        playerPosition = min(max(event.x - playerOffset, rangeStart), rangeEnd)
                    }
                }
                invalidate()
            }
            // Cancel is handled the same as lift, so an interrupted drag still reports its final
            // values.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                when (mode) {
                    LEFT_POINTER -> {
                        // A handle drag may have moved the cursor, so its position is reported
                        // before the final range and the release.
                        notifyCursorChanged()
                        notifyRangeChanged(true)
                        onTrimmerChangeListener?.onLeftPointerReleased()
                    }
                    RIGHT_POINTER -> {
                        notifyCursorChanged()
                        notifyRangeChanged(true)
                        onTrimmerChangeListener?.onRightPointerReleased()
                    }
                    CURSOR -> {
                        notifyCursorChanged()
                        onTrimmerCursorChangeListener?.onCursorReleased()
                    }
                }
                // Returning to NONE lets setPlayerPosition take effect again and lets the next
                // ACTION_DOWN choose a mode.
                mode = NONE
                invalidate()
            }
        }
        // Recorded after every event, including ACTION_DOWN, so the first move's delta is measured
        // from the press point.
        lastTouchX = event.x
        // Consuming every event keeps the move and up events coming to this view.
        return true
    }

    /**
     * Changes only the paint, without invalidate(), so the new colour appears on the next redraw.
     */
    fun setPlayerPointerColor(
        @ColorRes colorRes: Int
    ) {
        playerPointerColor = ContextCompat.getColor(context, colorRes)
        cursorPaint.color = playerPointerColor
    }

    /**
     * Likewise changes only the paint; the width is taken as whole pixels.
     */
    fun setPlayerPointerWidth(
        @DimenRes widthRes: Int
    ) {
        playerPointerWidth = context.resources.getDimensionPixelSize(widthRes).toFloat()
        cursorPaint.strokeWidth = playerPointerWidth
    }

    /**
     * Takes a fraction 0..1 of the content width and is ignored while any drag is active; the
     * value is not clamped to the range.
     */
    fun setPlayerPosition(position: Float) {
        if (mode == NONE) {
            playerPosition = contentAreaWidth * position
            invalidate()
        }
    }

    /**
     * A fraction of the content width, deferred like setTrimPositionsRatio; it leaves the current
     * range as is and only limits later handle drags.
     */
    fun setMinRangeRatio(ratio: Float) {
        if (isLaidOut && !isLayoutRequested) {
            minRangeWidth = contentAreaWidth * ratio
        } else {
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
                    removeOnLayoutChangeListener(this)
                    minRangeWidth = contentAreaWidth * ratio
                }
            })
        }
    }

    /**
     * Range values are percentages from 0 to 100 of the content width.
     */
    interface TrimmerChangeListener {
        /**
         * Current selected range has been changed
         */
        fun onRangeChanged(range: Range<Float>, fromUser: Boolean)

        /**
         * Touch has been placed on the left pointer
         */
        fun onLeftPointerPressed()

        /**
         * Left pointer has been released
         */
        fun onLeftPointerReleased()

        /**
         * Touch has been placed on the right pointer
         */
        fun onRightPointerPressed()

        /**
         * Right pointer has been released
         */
        fun onRightPointerReleased()
    }

    /**
     * Positions are percentages of the content width; onCursorSeeked comes on release and
     * onCursorUpdated on each draw.
     */
    interface TrimmerCursorChangeListener {
        /**
         * Cursor's position has been changed
         */
        fun onCursorSeeked(position: Float)

        /**
         * Update cursor's position in state
         */
        fun onCursorUpdated(position: Float)

        /**
         * Touch has been placed on to the cursor
         */
        fun onCursorPressed()

        /**
         * The cursor has been released
         */
        fun onCursorReleased()
    }

    /**
     * Values for mode, with NONE as the idle state.
     */
    companion object {
        private const val NONE = 0
        private const val LEFT_POINTER = 1
        private const val RIGHT_POINTER = 2
        private const val CURSOR = 3
    }
}
