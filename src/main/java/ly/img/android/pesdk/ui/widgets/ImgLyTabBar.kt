package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The tab row a title bar can show in place of its title: one tab per page of its
 * [ImgLyTabContentHolder], named by the page's content description; tapping a tab shows that page.
 */
open class ImgLyTabBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun setTabContentHolder(holder: ImgLyTabContentHolder) {
        removeAllViews()
        for (index in 0 until holder.pageCount) {
            val tab = TextView(context)
            tab.text = holder.getChildAt(index).contentDescription
            tab.setOnClickListener { holder.page = index }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }
}
