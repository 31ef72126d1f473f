/*
 * Parcelable menu configuration holding a title, its items and an optional selected item, written
 * to and read from a Parcel by hand. writeToParcel lays the fields out in a fixed order, and
 * createFromParcel must read them back in exactly that order, or every later value is misread.
 */
package us.calrivo.selection.menu

import android.os.Parcel
import android.os.Parcelable

data class SelectionMenuConfig(
    val title: String,
    val items: List<SelectionMenuItem>,
    val selectedItem: SelectionMenuItem?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // The item count goes first so that the reader knows how many items to read back.
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
        // A 1 or 0 flag tells the reader whether a selected item follows; for example, a null
        // selection writes only 0.
        if (selectedItem != null) {
            parcel.writeInt(1)
            selectedItem.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    class SelectionMenuConfigCreator : Parcelable.Creator<SelectionMenuConfig> {
        override fun createFromParcel(parcel: Parcel): SelectionMenuConfig {
            // The !! throws if the string reads back as null, but writeToParcel always writes a
            // non-null title.
            val title = parcel.readString()!!
            val itemsLen = parcel.readInt()
            // List(itemsLen) calls the item creator itemsLen times in order, taking each item from
            // the parcel in turn.
            val items = List(itemsLen) { SelectionMenuItem.CREATOR.createFromParcel(parcel) }
            val selectedItem = if (parcel.readInt() == 0) {
                null
            } else {
                SelectionMenuItem.CREATOR.createFromParcel(parcel)
            }
            return SelectionMenuConfig(title, items, selectedItem)
        }

        override fun newArray(size: Int): Array<SelectionMenuConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SelectionMenuConfig> = SelectionMenuConfigCreator()
    }
}
