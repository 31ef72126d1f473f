/*
 * Parcelable navigation argument that carries one source string, written and read back as a single
 * string.
 */
package us.calrivo.navigation

import android.os.Parcel
import android.os.Parcelable

data class AddPhoneNavArgs(val source: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(source)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AddPhoneNavArgs> {
        /**
         * The !! throws if the parcel holds a null string at this position.
         */
        override fun createFromParcel(parcel: Parcel) = AddPhoneNavArgs(parcel.readString()!!)

        override fun newArray(size: Int): Array<AddPhoneNavArgs?> = arrayOfNulls(size)
    }
}
