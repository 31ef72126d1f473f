/*
 * Wraps a single interest string as a Parcelable whose parcelled form is just that string. The !!
 * in createFromParcel throws on a null string, which writeToParcel does not produce from this
 * non-null field.
 */
package com.fenriro.sdk.veui.domain

import android.os.Parcel
import android.os.Parcelable

data class InterestData(val interest: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InterestData> = object : Parcelable.Creator<InterestData> {
            override fun createFromParcel(parcel: Parcel): InterestData = InterestData(parcel.readString()!!)

            override fun newArray(size: Int): Array<InterestData?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(interest)
    }
}
