package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** Holds the pages an [ImgLyTabBar] switches between: its children, of which one is shown at a time. */
open class ImgLyTabContentHolder(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** Index of the shown page. */
    var page: Int = 0
        set(value) {
            field = value
            for (index in 0 until childCount) {
                getChildAt(index).visibility = if (index == value) View.VISIBLE else View.GONE
            }
        }

    val pageCount: Int
        get() = childCount

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.visibility = if (indexOfChild(child) == page) View.VISIBLE else View.GONE
    }
}
