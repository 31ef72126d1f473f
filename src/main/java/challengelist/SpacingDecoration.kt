package challengelist

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [interval] pixels between neighbouring items of a list: every item but the first gets the
 * gap before it, on the side the list scrolls along.
 */
class SpacingDecoration(private val interval: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position == 0) return
        val horizontal = (parent.layoutManager as? LinearLayoutManager)
            ?.orientation != RecyclerView.VERTICAL
        if (horizontal) {
            outRect.left = interval
        } else {
            outRect.top = interval
        }
    }
}
