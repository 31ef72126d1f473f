/*
 * Draws a rounded strip in which each timeline effect is painted as a full-height colored band
 * spanning fractions of the view width, and reports touches as fractions of that width to an
 * optional TouchCallback. Setting effectsList or cornerRadius triggers a redraw. The clip path is
 * rebuilt both in the cornerRadius setter and in onSizeChanged, so a radius set before layout is
 * applied once the real size arrives.
 */
package com.fenriro.sdk.veui.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import i9.TimelineEffect

class TimelineEffectsView constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs, 0) {
    private val effectRect = Rect()
    private val paint = Paint()
    private var clipPath = Path()
    var onTouchCallback: TouchCallback? = null

    var cornerRadius = 0f
        set(value) {
            field = value
            clipPath.reset()
            // Before layout, width and height are 0, so this builds an empty rectangle until
            // onSizeChanged rebuilds it with the real size.
            clipPath.addRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                value,
                value,
                Path.Direction.CW
            )
            invalidate()
        }

    var effectsList: ArrayList<TimelineEffect> = ArrayList()
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // Clipping first keeps every band inside the rounded corners.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)

        // Each effect covers a horizontal span given as fractions of the view width
        for (effect in effectsList) {
            paint.color = effect.color
            // Fractions are scaled and truncated. For example, start 0.25 and end 0.5 on a 400 px
            // view give left 100 and right 200.
            effectRect.set(
                (effect.start * width).toInt(),
                0,
                (effect.end * width).toInt(),
                height
            )
            canvas.drawRect(effectRect, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The clip path is rebuilt here and whenever cornerRadius changes.
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            // The value is not clamped. Dragging past an edge gives values below 0 or above 1, for
            // example x = 500 on a 400 px width gives 1.25.
            val value = event.x / width
            when (event.action) {
                MotionEvent.ACTION_DOWN -> onTouchCallback?.onTouchDown(value)
                MotionEvent.ACTION_MOVE -> onTouchCallback?.onTouchMove(value)
                MotionEvent.ACTION_UP -> onTouchCallback?.onTouchUp(value)
                else -> Log.e("TimelineEffectsView", "wrong motion effect")
            }
        }

        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true
    }

    interface TouchCallback {
        fun onTouchDown(value: Float)
        fun onTouchUp(value: Float)
        fun onTouchMove(value: Float)
    }
}
