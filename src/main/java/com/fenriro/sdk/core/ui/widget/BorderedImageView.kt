/*
 * Draws an image clipped to a rounded rectangle, with a border drawable painted over it.
 * onSizeChanged builds the clip path and sizes the border to the view, and onDraw clips, draws the
 * image, then draws the border. drawBorder switches the border's StateListDrawable into or out of
 * the activated state, so the drawable's own state list decides how the border looks.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import us.calrivo.R

class BorderedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatImageView(context, attrs) {
    private val borderPath = Path()
    private var borderDrawable: StateListDrawable = StateListDrawable()

    var drawBorder: Boolean = false
        set(value) {
            field = value
            // The state is applied to the drawable held at this moment. An activated entry in the
            // list shows, and an empty state array selects whatever the list shows for no state.
            borderDrawable.state = if (value) {
                intArrayOf(android.R.attr.state_activated)
            } else {
                intArrayOf()
            }
            invalidate()
        }

    var cornerRadius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.BorderedImageView)
        cornerRadius = array.getDimension(1, 0f)
        setBorderDrawable(
            array.getResourceId(0, 0)
        )

        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // Clipping before super.onDraw rounds the image's corners; the border is drawn last, so it
        // sits on top and is clipped too.
        canvas.clipPath(borderPath)
        super.onDraw(canvas)
        borderDrawable.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        with(borderPath) {
            reset()
            // The path uses the radius held at resize time, e.g. a 100x100 view with radius 12
            // gets 12-pixel rounded corners.
            addRoundRect(
                RectF(0F, 0F, width.toFloat(), height.toFloat()),
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
            )
        }
        borderDrawable.setBounds(0, 0, w, h)
    }

    fun setBorderDrawable(@DrawableRes resId: Int) {
        val drawable: Drawable? = try {
            ContextCompat.getDrawable(context, resId)
        } catch (e: Resources.NotFoundException) {
            Log.w("ContextEx", e)
            null
        }
        // A missing resource and a drawable that isn't a StateListDrawable both end in an empty
        // StateListDrawable, so drawing and state changes still work but show nothing.
        borderDrawable = drawable as? StateListDrawable ?: StateListDrawable()
        requestLayout()
    }
}
