/*
 * Parcelable navigation argument that carries a code and a social network name, written as two
 * strings in field order.
 */
package us.calrivo.navigation

import android.os.Parcel
import android.os.Parcelable

data class AuthMethodSelectionNavArgs(
    val code: String,
    val socialNetwork: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(socialNetwork)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AuthMethodSelectionNavArgs> {
        /**
         * Reads must match the write order, code then socialNetwork, and !! throws on a null
         * string.
         */
        override fun createFromParcel(parcel:Parcel) =
            AuthMethodSelectionNavArgs(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<AuthMethodSelectionNavArgs?> = arrayOfNulls(size)
    }
}
