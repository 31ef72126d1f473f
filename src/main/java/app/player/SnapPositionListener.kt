/*
 * Reports which item a RecyclerView has snapped to. On each scroll-state change it asks the
 * SnapHelper for the snap view and compares that view's position with the last one stored.
 */
package app.player

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class SnapPositionListener(
    private val snapHelper: SnapHelper,
    private val onSnapPositionChanged: (
        newPosition: Int,
        oldPosition: Int
    ) -> Unit
) : RecyclerView.OnScrollListener() {
    private var snapPosition = RecyclerView.NO_POSITION
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val layoutManager = recyclerView.layoutManager
        val snapView = snapHelper.findSnapView(layoutManager)
        val newPosition =
            if (snapView == null || layoutManager == null) RecyclerView.NO_POSITION else
                layoutManager.getPosition(
                    snapView
                )
        if (newPosition != snapPosition) {
            // The first position found after NO_POSITION is only stored, not reported. For
            // example, NO_POSITION followed by 3 is silent, and 3 followed by 4 calls back with
            // (4, 3).
            if (snapPosition != RecyclerView.NO_POSITION)
                onSnapPositionChanged(newPosition, snapPosition)
            snapPosition = newPosition
        }
    }
}
