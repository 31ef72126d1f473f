/*
 * Makes the media kind parcelable by writing its constant name and restoring it by that name.
 */
package com.fenriro.sdk.core.media

import android.os.Parcel
import android.os.Parcelable

enum class MediaType : Parcelable {
    Video,
    Image;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaType?> =
            object : Parcelable.Creator<MediaType?> {
                override fun createFromParcel(parcel: Parcel): MediaType? =
                    valueOf(parcel.readString()!!)

                override fun newArray(size: Int): Array<MediaType?> =
                    arrayOfNulls(size)
            }
    }
}
