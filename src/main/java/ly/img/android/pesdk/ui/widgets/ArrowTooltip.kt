/*
 * Draws a text bubble with a downward arrow and moves it so the arrow tip lands on a given point.
 * create() adds the tooltip to the window's content view at wrap-content size and stores the
 * anchor view. positionAt() keeps the bubble inside the screen width and shifts the arrow by
 * however much it clamped, which rebuilds the path that onDraw fills. The path is also rebuilt on
 * each size change, so it follows the measured text size. release() detaches the view and drops
 * the anchor.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.view.ViewGroup
import state.StateHandlerOwner
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThemeUtils
import androidx.appcompat.widget.AppCompatTextView
import ranges.RangeUtils
import ly.img.android.pesdk.utils.MathUtils
import us.calrivo.R
import android.view.View as AnchorView

class ArrowTooltip(context: Context) : AppCompatTextView(context, null, 0), StateHandlerOwner {

    companion object Builder {

        fun create(view: AnchorView, message: String?): ArrowTooltip {
            // The cast throws if the content view is missing or is not a ViewGroup.
            val group = view.rootView.findViewById<View>(android.R.id.content) as ViewGroup
            val context = view.context
            return ArrowTooltip(context).apply {
                text = message ?: ""
                setHangIn(group)
                anchorView = view
            }
        }
    }

    /** Density of the current screen */
    private val density = context.resources.displayMetrics.density

    /**
     * In layout preview a new StateHandler is created; otherwise the one found from the context is
     * used.
     */
    override var stateHandler: StateHandler =
            if (!isInEditMode) StateHandler.findInViewContext(context) else StateHandler(context)

    private var anchorView: AnchorView? = null
    private var hangParent: ViewGroup? = null
    private val path = Path()
    private val paint = Paint().apply {
        isAntiAlias = true
        color = ThemeUtils.resolveColorAttribute(getContext(), R.attr.imgly_tooltip_bubble_color)
    }
    /** Current moved x position */
    var thumbX = 0f
    var thumbY = 0f
    /**
     * Horizontal distance of the arrow tip from the bubble's center; positionAt() sets it.
     */
    private var thumbOffsetX = 0f
    private val viewLocation = intArrayOf(0, 0)
    private val parentLocation = intArrayOf(0, 0)
    private val maxScreenPos = intArrayOf(0, 0)
    /**
     * Refills and returns the same shared array with the display width and height on each read.
     */
    private val screenMaxPos: IntArray
        get() {
            val displayMetrics = context.resources.displayMetrics
            maxScreenPos[0] = displayMetrics.widthPixels
            maxScreenPos[1] = displayMetrics.heightPixels
            return maxScreenPos
        }


    /**
     * Attaches this view to the given ViewGroup and detaches it from the previous one.
     *
     * @param viewGroupParent The ViewGroup where the view should be displayed. If you pass null
     * the view is let detached to the parent.
     */
    private fun setHangIn(viewGroupParent: ViewGroup?) {

            // Removing the view from its old parent first keeps it out of two parents, which
            // addView would reject.
            hangParent?.removeView(this)
            hangParent = viewGroupParent
            hangParent?.addView(this, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))

    }

    private fun setOffsetThumbX(thumbOffsetX: Float) {
        // The path is rebuilt only when the offset really changes.
        if (thumbOffsetX != this.thumbOffsetX) {
            this.thumbOffsetX = thumbOffsetX
            updatePath()
        }
    }

    init {
        val context = getContext()
        setWillNotDraw(false)

        // The bottom padding is 10dp larger than the top, which leaves room below the text for the
        // 10dp arrow that updatePath draws.
        setPadding(MathUtils.round(10 * density), MathUtils.round(5 * density), MathUtils.round(10 * density), MathUtils.round(15 * density))
        setTextColor(ThemeUtils.resolveColorAttribute(context, R.attr.colorTextControlNormalOn))
    }

    fun release() {
        setHangIn(null)
        anchorView = null
    }

    /**
     * Synchronized so two calls cannot interleave their reset and lineTo steps on the shared path.
     */
    @Synchronized
    fun updatePath() {
        // inset is the arrow height: the body ends at height - inset and the tip sits at the
        // bottom edge.
        val inset = 10 * density
        // Arrow tip x. For example, width 200 and thumbOffsetX 30 put the tip at 130.
        val offset = (width.toFloat() / 2) + thumbOffsetX
        path.reset()

        // Move to the top left corner
        path.moveTo(0f, 0f)
        path.lineTo(width.toFloat(), 0f)

        // The 20dp arrow base is clamped to [0, width], but the tip is not. For example, at
        // density 1, width 200 and offset 195, the base runs from 185 to 200.
        run {
            // right edge minus arrow height
            path.lineTo(width.toFloat(), height - inset)
            // right side of the arrow base
            path.lineTo(RangeUtils.clampSafe(offset + ((20 * density) / 2), 0f, width.toFloat()), height - inset)
            // arrow tip
            path.lineTo(offset, height.toFloat())
            // left side of the arrow base
            path.lineTo(RangeUtils.clampSafe(offset - ((20 * density) / 2), 0f, width.toFloat()), height - inset)
        }

        path.lineTo(0f, height - inset)
        path.lineTo(0f, 0f)
        path.close()
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        updatePath()
    }

    fun positionAt(tipXInScreenCoord: Float, tipYInScreenCoord: Float) {
        val viewLocation = viewLocation
        anchorView?.getLocationOnScreen(viewLocation)
        // Stores this tooltip's own screen position, despite the array's name.
        getLocationOnScreen(parentLocation)

        // Keeps the bubble center half a bubble width away from each screen edge, measured
        // relative to the anchor's screen x. For example, with width 200, anchor x 0 and a 1080px
        // screen, a tip at 50 gives thumbX 100 and an offset of -50.
        thumbX = RangeUtils.clampSafe(tipXInScreenCoord,
                width / 2f - viewLocation[0], screenMaxPos[0] - width / 2f - viewLocation[0])
        thumbY = tipYInScreenCoord
        setOffsetThumbX(tipXInScreenCoord - thumbX)

        // x minus the own screen x gives the parent's screen origin, so thisX is the anchor's x in
        // parent coordinates.
        val thisX = x - parentLocation[0] + viewLocation[0]
        val thisY = y - parentLocation[1] + viewLocation[1]

        // Centers the bubble on thumbX and puts its bottom edge, where the arrow tip is, at the
        // requested y.
        translationX = thumbX + thisX - width / 2f
        translationY = tipYInScreenCoord + thisY - height
    }

    override fun onDraw(canvas: Canvas) {
        // The bubble is drawn before super.onDraw so the text is painted on top of it.
        canvas.drawPath(path, paint)

        super.onDraw(canvas)
    }



}
