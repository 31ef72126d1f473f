/*
 * Draws a ring as two arcs on a square-ish canvas: a full circle stroked with a sweep gradient and
 * rotated by rotationAngle about the centre, then an unrotated, round-capped white arc from
 * startAngle spanning sweepAngle. An infinitely repeating ValueAnimator runs integer values from 0
 * to 540 and reports to a RotationUpdateListener built with 180 and this view. The animator starts
 * when the view is attached or becomes visible, and is halted with stopAndCancel when it is
 * detached or hidden.
 */
package com.fenriro.sdk.core.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.Log
import android.view.View
import l7.Styleables
import n7.stopAndCancel
import t6.RotationUpdateListener
import us.calrivo.R

class ThrobberView constructor(
    context: Context, attrs: AttributeSet?
) : View(context, attrs, 0) {

    /**
     * Set before the init block runs, so it serves as the fallback when the layout gives no width
     * attribute.
     */
    private var circleWidth = context.resources.getDimension(R.dimen.throbber_circle_width_regular)
    private var startAngle = 0
    private var rotationAngle = 90
    private var sweepAngle = 0
    private var visibleToUser = false
    var duration = 2200L

    /**
     * Built once, on first draw, from the measured size at that moment; later size changes are not
     * reflected.
     */
    private val circleDrawArea by lazy(LazyThreadSafetyMode.NONE) {
        RectF().apply {
            // The stroke is centred on the path, so insetting by half its width plus half a pixel
            // keeps it inside the view: width 8 in a 100px view gives a rect from 4.5 to 95.5.
            with(circleWidth / 2f + 0.5f) {
                top = this
                left = this
                right = measuredWidth.toFloat() - this
                bottom = measuredHeight.toFloat() - this
            }
        }
    }

    private val gradientPaint by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = circleWidth
            isAntiAlias = true
            // The gradient is centred on the view, so its colours sweep once around the ring.
            shader = SweepGradient(
                measuredWidth / 2f, measuredHeight / 2f, gradientColors, null
            )
        }
    }

    private val whitePaint by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = circleWidth
            isAntiAlias = true
            color = Color.WHITE
        }
    }

    /**
     * Declared before the init block so the default exists before styled attributes may replace
     * it; the lazy gradientPaint reads it only at first draw.
     */
    private var gradientColors: IntArray =
        context.resources.getIntArray(R.array.throbber_default_gradient_colors)

    private val animator: ValueAnimator = ValueAnimator()

    init {
        animator.apply {
            setIntValues(
                RotationProperties.INITIAL_ANGLE.rotationAngle, RotationProperties.CICLES.rotationAngle
            )
            repeatCount = ValueAnimator.INFINITE
            // The duration is copied here at construction, so assigning the public duration later
            // does not change the running animator.
            duration = this@ThrobberView.duration
            addUpdateListener(
                RotationUpdateListener(
                    RotationProperties.ROTATION_MAX.rotationAngle, this@ThrobberView
                )
            )
        }

        // Canvas angle 0 points right; rotating the whole view by -90 makes arcs start at the top.
        rotation = -90F
        context.obtainStyledAttributes(
            attrs, Styleables.ThrobberView
        ).apply {
            circleWidth = getDimension(1, circleWidth)
            // A missing attribute yields 0, which makes getIntArray throw NotFoundException; that
            // is caught and the default colours stay.
            val colorsResourceId = getResourceId(0, 0)
            try {
                this@ThrobberView.resources.getIntArray(colorsResourceId).apply {
                    // SweepGradient with null positions needs at least two colours, so shorter
                    // arrays are ignored.
                    if (size >= 2) {
                        gradientColors = this
                    }
                }

            } catch (e: Resources.NotFoundException) {
                Log.w("ThrobberView", "Circle colors resource array not found")
            }

            // Recycled only after every attribute has been read.
            recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.stopAndCancel()
    }

    override fun onDraw(canvas: Canvas) {
        with(canvas) {
            // save and restore confine the rotation to the gradient ring, so the white arc uses
            // the unrotated canvas.
            save()
            rotate(
                rotationAngle.toFloat(), measuredWidth / 2f, measuredHeight / 2f
            )
            drawArc(circleDrawArea, 0f, 360f, false, gradientPaint)
            restore()
            drawArc(
                circleDrawArea, startAngle.toFloat(), sweepAngle.toFloat(), false, whitePaint
            )
        }
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // The flag filters repeated callbacks with the same visibility, so the animator is only
        // started or stopped on a real change.
        if (visibleToUser != isVisible) {
            visibleToUser = isVisible
            if (isVisible) {
                animator.start()
            } else {
                animator.stopAndCancel()
            }
        }
    }

    private enum class RotationProperties(val rotationAngle: Int) {
        CICLES(540), ROTATION_MAX(180), INITIAL_ANGLE(0)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
