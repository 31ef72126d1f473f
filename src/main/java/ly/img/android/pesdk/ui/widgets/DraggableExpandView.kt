// Written from its callers in this tree (the video library panel and its layout); the editor SDK's
// class is not part of it.
package ly.img.android.pesdk.ui.widgets

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A container at the bottom of a panel that the user drags taller or shorter. Released, it settles
 * either collapsed (the height it was laid out with) or expanded (the height of its parent),
 * whichever is nearer. A drag upwards is taken over from the content; a drag downwards only once
 * the content (a scrolled list, for example) is back at its top.
 */
open class DraggableExpandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /** Height while collapsed; the first laid-out height until set. */
    var collapsedHeight: Int = -1

    /** True while expanded (or settling there). */
    var isExpanded: Boolean = false
        private set

    private var downY = 0f
    private var dragStartHeight = 0
    private var dragging = false
    private var animator: ValueAnimator? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (collapsedHeight < 0 && height > 0) collapsedHeight = height
    }

    /** Slides to the collapsed height. */
    fun collapse() {
        isExpanded = false
        animateHeightTo(collapsedHeight.coerceAtLeast(0))
    }

    /** Slides to the height of the parent. */
    fun expand() {
        isExpanded = true
        animateHeightTo(expandedHeight())
    }

    private fun expandedHeight(): Int = ((parent as? View)?.height ?: height).coerceAtLeast(collapsedHeight)

    private fun contentCanScrollUp(): Boolean = (0 until childCount).any { getChildAt(it).canScrollVertically(-1) }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.rawY
                dragStartHeight = height
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.rawY - downY
                if (abs(dy) > touchSlop) {
                    val growing = dy < 0 && height < expandedHeight()
                    val shrinking = dy > 0 && height > collapsedHeight && !contentCanScrollUp()
                    if (growing || shrinking) {
                        dragging = true
                        animator?.cancel()
                    }
                }
            }
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (dragging || onInterceptTouchEvent(event)) {
                setPanelHeight(dragStartHeight - (event.rawY - downY).toInt())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                // Settles at whichever end is nearer.
                if (height > (collapsedHeight + expandedHeight()) / 2) expand() else collapse()
            }
        }
        return true
    }

    private fun animateHeightTo(target: Int) {
        animator?.cancel()
        animator = ValueAnimator.ofInt(height, target).apply {
            duration = 250
            addUpdateListener { setPanelHeight(it.animatedValue as Int) }
            start()
        }
    }

    private fun setPanelHeight(newHeight: Int) {
        val params = layoutParams ?: return
        params.height = newHeight.coerceIn(collapsedHeight.coerceAtLeast(0), expandedHeight())
        layoutParams = params
    }
}
