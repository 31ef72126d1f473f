/*
 * Linear layout manager that asks RecyclerView to lay out extra space beyond the visible area, so
 * items ahead are built before they scroll in. The extra space is prefetchItemCount whole
 * viewports along the layout axis.
 */
package us.calrivo.videofeed.android

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class PrefetchLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private val prefetchItemCount: Int,
) : LinearLayoutManager(context, orientation, reverseLayout) {

    private val orientationHelper: OrientationHelper =
        OrientationHelper.createOrientationHelper(this, orientation)

    @Deprecated("Deprecated in Java")
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        val extraLayoutSize = orientationHelper.totalSpace
        // Negative counts become zero; for example, a vertical list with 1920 px of total space
        // and a count of 3 requests 5760 px of extra space.
        return extraLayoutSize * if (prefetchItemCount < 0) 0 else prefetchItemCount
    }
}
