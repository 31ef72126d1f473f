/*
 * A view group whose children are the pages. tabListener is called on every page assignment and
 * every child addition, so observers can refresh their tabs.
 */
package ly.img.android.pesdk.ui.widgets

import android.view.View
import android.view.ViewGroup
import views.BaseViewGroup

class TabViewGroup protected constructor() : BaseViewGroup(null, null) {

    var tabListener: Function0<Unit>? = null

    /**
     * The listener runs even when the same page is assigned again, and the value is not checked
     * against pageCount.
     */
    var page: Int = 0
        set(value) {
            field = value
            tabListener?.invoke()
        }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        tabListener?.invoke()
    }

    /**
     * Overridden as well because addViewInLayout does not go through addView.
     */
    override fun addViewInLayout(child: View, index: Int, params: ViewGroup.LayoutParams, preventRequestLayout: Boolean): Boolean {
        val added = super.addViewInLayout(child, index, params, preventRequestLayout)
        tabListener?.invoke()
        return added
    }

    val pageCount: Int get() = childCount

    fun getPageTitles(): List<ImgLyTabContent.TitleDataSource>? = null

}
