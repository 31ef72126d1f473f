/*
 * Round color swatch: it draws an oval GradientDrawable and, on top, a theme-supplied
 * StateListDrawable whose state follows the view's activated flag. Both drawables are sized to the
 * whole view in onSizeChanged.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import extensions.resolveThemeAttr
import us.calrivo.R

internal class CheckableColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * color sets a single fill and colors sets a gradient on the same drawable, so whichever is
     * assigned last decides the fill.
     */
    var color: Int = 0
        set(value) {
            field = value
            circleDrawable.setColor(value)
        }
    var colors: IntArray = intArrayOf(Color.WHITE)
        set(value) {
            field = value
            circleDrawable.colors = value
        }

    private val circleDrawable = GradientDrawable().apply { shape = GradientDrawable.OVAL }
    private val selectionDrawable =
        context.getDrawable(context.resolveThemeAttr(R.attr.editorTextColorItemBackground)) as? StateListDrawable

    override fun onDraw(canvas: Canvas) {
        circleDrawable.draw(canvas)
        selectionDrawable?.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        circleDrawable.setBounds(0, 0, w, h)
        selectionDrawable?.setBounds(0, 0, w, h)
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)

        // An empty state array shows the drawable's default state, and invalidate redraws it.
        selectionDrawable?.state = when {
            activated -> intArrayOf(android.R.attr.state_activated)
            else -> intArrayOf()
        }
        invalidate()
    }
}
