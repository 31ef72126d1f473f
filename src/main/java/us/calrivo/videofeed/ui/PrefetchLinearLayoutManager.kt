/*
 * Linear layout manager that lays out extra space beyond the visible area so nearby items are
 * built early.
 */
package us.calrivo.videofeed.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

internal class PrefetchLinearLayoutManager(
    context: Context
) : LinearLayoutManager(context) {
    private val prefetchCount: Int = 3
    private val orientationHelper: OrientationHelper =
        OrientationHelper.createOrientationHelper(this, OrientationHelper.VERTICAL)

    @Deprecated("Deprecated in Java")
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        // Three times the vertical total space: a total of 1920 px gives 5760 px of extra layout
        // space. A negative count would give 0.
        return orientationHelper.totalSpace * (prefetchCount.takeIf { it >= 0 } ?: 0)
    }
}
