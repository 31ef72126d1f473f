// Written from its callers in this tree (the editor SDK's class is not part of it).
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

/**
 * Model to configure the filter panel: the filters (and folders of filters) it lists.
 */
open class UiConfigFilter : ImglySettings {

    /** The filter list the panel shows; empty until a filter pack fills it through [setFilterList]. */
    val itemList by DelegatedProperty(
        DataSourceIdItemList<AbstractIdItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>()
    )

    /** Replaces the items of [itemList], so views bound to the list see the new filters. */
    fun setFilterList(filterList: DataSourceIdItemList<AbstractIdItem>) {
        itemList.setItems(filterList)
    }

    /** Same as [setFilterList]. */
    fun A(filterList: DataSourceIdItemList<AbstractIdItem>) = setFilterList(filterList)

    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigFilter> = object : Parcelable.Creator<UiConfigFilter> {
            override fun createFromParcel(source: Parcel): UiConfigFilter = UiConfigFilter(source)
            override fun newArray(size: Int): Array<UiConfigFilter?> = arrayOfNulls(size)
        }
    }
}
