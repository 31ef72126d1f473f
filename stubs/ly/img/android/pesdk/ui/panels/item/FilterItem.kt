// Stand-in for the editor SDK's FilterItem (absent from the first commit), written from its callers in this tree.
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.R

/**
 * A filter entry of the filter tool's list: the filter asset id and the title resource shown for it.
 */
class FilterItem : AbstractIdItem {
    constructor(filterId: String, titleRes: Int) : super(filterId, titleRes, null)

    constructor(parcel: Parcel) : super(parcel)

    override val layout: Int
        get() = R.layout.imgly_list_item_filter

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterItem> = object : Parcelable.Creator<FilterItem> {
            override fun createFromParcel(source: Parcel): FilterItem = FilterItem(source)
            override fun newArray(size: Int): Array<FilterItem?> = arrayOfNulls(size)
        }
    }
}
