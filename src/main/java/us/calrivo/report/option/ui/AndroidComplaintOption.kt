/*
 * Carries one complaint option, which may be a group or sit under a parent id, across Android
 * parcels by writing and reading its six fields in one fixed order.
 */
package us.calrivo.report.option.ui

import android.os.Parcel
import android.os.Parcelable

data class AndroidComplaintOption(
    val id: String,
    val name: String?,
    val parentId: String?,
    val description: String?,
    val isGroup: Boolean,
    val isSelected: Boolean
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AndroidComplaintOption> {
            override fun createFromParcel(parcel: Parcel): AndroidComplaintOption {
                // Reads must follow writeToParcel's order exactly; id is asserted non-null, so a
                // parcel whose first string is null throws here.
                return AndroidComplaintOption(
                    parcel.readString()!!, parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<AndroidComplaintOption?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(id)
            writeString(name)
            writeString(parentId)
            writeString(description)
            // Written as 1 or 0 because createFromParcel turns any nonzero int back into true.
            writeInt(if (isGroup) 1 else 0)
            writeInt(if (isSelected) 1 else 0)
        }
    }
}
