package ly.img.android.pesdk.ui.widgets

import android.view.View
import android.view.ViewGroup
import kotlin.collections.CollectionsKt
import views.BaseViewGroup

class TabViewGroup protected constructor() : BaseViewGroup(null, null) {

    var tabListener: Function0<Unit>? = null

    var page: Int
        get() = 0
        set(value) {
            CollectionsKt.Q(value, null)
            throw NullPointerException()
        }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        CollectionsKt.Q(0, null)
        throw NullPointerException()
    }

    override fun addViewInLayout(child: View, index: Int, params: ViewGroup.LayoutParams, preventRequestLayout: Boolean): Boolean {
        super.addViewInLayout(child, index, params, preventRequestLayout)
        CollectionsKt.Q(0, null)
        throw NullPointerException()
    }

    /**
     * Equals the number of child views.
     */
    val pageCount: Int get() = childCount

    fun getPageTitles(): List<ImgLyTabContent.TitleDataSource>? = null

}
