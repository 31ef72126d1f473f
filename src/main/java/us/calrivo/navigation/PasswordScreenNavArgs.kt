/*
 * Sealed Parcelable navigation argument for the password screen, with one case keyed by email and
 * one by social network, each paired with a verification code. Each case has its own CREATOR and
 * writes its two strings in declaration order, and its createFromParcel reads them back by
 * position.
 */
package us.calrivo.navigation

import android.os.Parcel
import android.os.Parcelable

sealed class PasswordScreenNavArgs : Parcelable {
    data class ByEmail(val email: String, val verificationCode: String) : PasswordScreenNavArgs() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(email)
            dest.writeString(verificationCode)
        }

        companion object CREATOR : Parcelable.Creator<ByEmail> {
            /**
             * Reads are positional, so reordering either this call or writeToParcel would swap
             * email and verificationCode without any error.
             */
            override fun createFromParcel(parcel: Parcel) =
                ByEmail(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<ByEmail?> = arrayOfNulls(size)
        }
    }

    data class BySocialNetwork(val socialNetwork: String, val verificationCode: String) :
        PasswordScreenNavArgs() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(socialNetwork)
            dest.writeString(verificationCode)
        }

        companion object CREATOR : Parcelable.Creator<BySocialNetwork> {
            override fun createFromParcel(parcel: Parcel) =
                BySocialNetwork(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<BySocialNetwork?> = arrayOfNulls(size)
        }
    }
}
