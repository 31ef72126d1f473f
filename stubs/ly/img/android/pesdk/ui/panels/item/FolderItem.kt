// Stand-in for the editor SDK's FolderItem (absent from the first commit), written from its callers in this tree.
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

/**
 * A category entry of an item list (a filter folder, for example) that holds its own items; the
 * items are copied, so the caller may refill its list afterwards.
 */
class FolderItem : AbstractIdItem {
    val itemList: DataSourceIdItemList<AbstractIdItem>

    /** The folder's items, under the name the filter panel reads them by. */
    val subItems: DataSourceIdItemList<AbstractIdItem>
        get() = itemList

    constructor(id: String, titleRes: Int, thumbnail: ImageSource?, items: List<AbstractIdItem>) :
        super(id, titleRes, thumbnail) {
        // setItems indexes the items by id; the list constructor would only copy them.
        itemList = DataSourceIdItemList<AbstractIdItem>().also { it.setItems(items) }
    }

    constructor(parcel: Parcel) : super(parcel) {
        @Suppress("UNCHECKED_CAST")
        itemList = parcel.readParcelable<DataSourceIdItemList<AbstractIdItem>>(DataSourceIdItemList::class.java.classLoader)
            ?: DataSourceIdItemList()
    }

    override val layout: Int
        get() = R.layout.imgly_list_item_folder

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(itemList, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FolderItem> = object : Parcelable.Creator<FolderItem> {
            override fun createFromParcel(source: Parcel): FolderItem = FolderItem(source)
            override fun newArray(size: Int): Array<FolderItem?> = arrayOfNulls(size)
        }
    }
}
