/*
 * Sealed Parcelable navigation argument for the PIN code screen, exposing a userId shared by both
 * cases. The email case and the social-network case each write userId, then the verification code,
 * then their own identifier as three strings, and each CREATOR reads them back in that order.
 */
package us.calrivo.navigation

import android.os.Parcel
import android.os.Parcelable

/**
 * userId is open so that each data class can declare it as its own constructor property and pass
 * the same value to this base.
 */
sealed class PinCodeScreenNavArgs(open val userId: String) : Parcelable {
    data class ByEmail(
        override val userId: String,
        val verificationCode: String,
        val email: String
    ) : PinCodeScreenNavArgs(userId) {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(userId)
            dest.writeString(verificationCode)
            dest.writeString(email)
        }

        companion object CREATOR : Parcelable.Creator<ByEmail> {
            override fun createFromParcel(parcel: Parcel) =
                ByEmail(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<ByEmail?> = arrayOfNulls(size)
        }
    }

    data class BySocialNetwork(
        override val userId: String,
        val verificationCode: String,
        val socialNetwork: String
    ) : PinCodeScreenNavArgs(userId) {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(userId)
            dest.writeString(verificationCode)
            dest.writeString(socialNetwork)
        }

        companion object CREATOR : Parcelable.Creator<BySocialNetwork> {
            override fun createFromParcel(parcel: Parcel) =
                BySocialNetwork(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<BySocialNetwork?> = arrayOfNulls(size)
        }
    }
}
