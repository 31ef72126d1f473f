/*
 * Wraps one link string as a Parcelable, and the parcel holds only that string. Reading back a
 * null string fails at the !! instead of producing an object with a null link.
 */
package com.fenriro.sdk.veui.domain

import android.os.Parcel
import android.os.Parcelable

data class LinkOnVideo(val link: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkOnVideo> = object : Parcelable.Creator<LinkOnVideo> {
            override fun createFromParcel(parcel: Parcel): LinkOnVideo = LinkOnVideo(parcel.readString()!!)

            override fun newArray(size: Int): Array<LinkOnVideo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(link)
    }
}
