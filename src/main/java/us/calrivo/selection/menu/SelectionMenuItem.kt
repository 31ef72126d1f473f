/*
 * Parcelable menu entry that holds only a title, written to and read from the parcel as one
 * string.
 */
package us.calrivo.selection.menu

import android.os.Parcel
import android.os.Parcelable

data class SelectionMenuItem(
    val title: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
    }

    override fun describeContents(): Int = 0

    class SelectionMenuItemCreator : Parcelable.Creator<SelectionMenuItem> {
        override fun createFromParcel(parcel: Parcel): SelectionMenuItem {
            // The !! throws if a null string is read, but writeToParcel always writes the non-null
            // title.
            return SelectionMenuItem(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SelectionMenuItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SelectionMenuItem> = SelectionMenuItemCreator()
    }
}
