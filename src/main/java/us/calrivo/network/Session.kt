/*
 * Holds the access and refresh tokens and an optional user id, serializable with kotlinx and
 * passable through Android Parcels; writeToParcel and CREATOR must keep the same field order.
 */
package us.calrivo.network

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Session(
    val accessToken: String,
    val refreshToken: String,
    val userId: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        dest.writeString(refreshToken)
        dest.writeString(userId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Session> = object : Parcelable.Creator<Session> {
            // Reads fields in write order; a null token makes !! throw, while userId may stay
            // null.
            override fun createFromParcel(parcel: Parcel) = Session(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<Session?> = arrayOfNulls(size)
        }
    }
}
