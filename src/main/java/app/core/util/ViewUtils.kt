package app.core.util

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import app.pool.RectPool

object ViewUtils {

    @JvmStatic
    fun View.forEachDescendant(block: (View) -> Unit) {
        if (this is ViewGroup) {
            // Pre-order depth-first: each child is visited before its own descendants.
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                block(child)
                child.forEachDescendant(block)
            }
        }
    }

    @JvmStatic
    fun View.findAncestorById(id: Int): View? {
        // Stops with null once the parent is not a View, as at the root.
        val parent: View = this.parent as? View ?: return null
        // Only the parent itself is compared, so siblings and cousins never match.
        return if (parent.id == id) parent
            else if (parent !== this) parent.findAncestorById(id) else null
    }

    @JvmStatic
    fun View?.getScreenY(): Float {
        return if (this != null) {
            getLocationOnScreen(locationBuffer)
            // Subtracting translationY gives the untranslated position.
            locationBuffer[1] - this.translationY
        } else {
            0f
        }
    }

    @SuppressLint("CheckResult")
    @JvmStatic
    fun View.getVisibleScreenRect(): Rect {
        // Absolute position of the view on the screen
        getLocationOnScreen(locationBuffer)
        val topY = locationBuffer[1]
        val screenRect = RectPool.obtain(
            left = locationBuffer[0],
            top = topY,
            right = locationBuffer[0] + width,
            bottom = locationBuffer[1] + height
        )


        // Clip to the visible part of the window
        val displayRect = RectPool.obtainEmpty()
        getWindowVisibleDisplayFrame(displayRect)

        // If the rects do not overlap, intersect returns false and screenRect is emptied.
        if (!screenRect.intersect(displayRect)) screenRect.setEmpty()
        RectPool.recycle(displayRect)
        // The caller receives a pooled rect.
        return screenRect
    }

    /**
     * All calls share this buffer, so each result is read before the next call overwrites it.
     */
    val locationBuffer = IntArray(2)
}
