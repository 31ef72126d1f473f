/*
 * Carries a user's profile fields between screens as a Parcelable. writeToParcel and CREATOR must
 * handle the fields in the same order, because the parcel holds no field names. Gender travels as
 * its enum name and is rebuilt with valueOf. The nullable date of birth is preceded by a presence
 * flag.
 */
package us.calrivo.app.profile.personal.android

import android.os.Parcel
import android.os.Parcelable

import us.calrivo.profile.personal.Gender

data class UserProfileNavArgs(
    val id: String,
    val avatarUrl: String,
    val name: String,
    val login: String,
    val bio: String,
    val gender: Gender,
    val dateOfBirth: Long?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(avatarUrl)
        out.writeString(name)
        out.writeString(login)
        out.writeString(bio)
        out.writeString(gender.name)
        // A null date writes only 0. A set date writes 1 and then the long, so the reader knows
        // whether a long follows.
        dateOfBirth?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserProfileNavArgs> {

            // Reads back in exactly the write order. The non-null assertions expect each string
            // slot to hold a value, and valueOf throws if the stored name matches no Gender
            // constant.
            override fun createFromParcel(parcel: Parcel) = UserProfileNavArgs(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                Gender.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<UserProfileNavArgs>(size)
        }
    }
}
