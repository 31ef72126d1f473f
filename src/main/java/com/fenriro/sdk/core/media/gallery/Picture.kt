/*
 * Gallery picture with a Uri, optional display name and album name, written to a Parcel and
 * restored in that same order.
 */
package com.fenriro.sdk.core.media.gallery

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class Picture(
    override val sourceUri: Uri,
    override val displayName: String?,
    val albumName: String,
) : SimpleGalleryResource() {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(sourceUri, flags)
        out.writeString(displayName)
        out.writeString(albumName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Picture> {
            // Order must match writeToParcel; only displayName may come back null, and a null Uri
            // or album name makes the !! throw.
            override fun createFromParcel(parcel: Parcel) =
                Picture(
                    parcel.readParcelable(Picture::class.java.classLoader)!!,
                    parcel.readString(),
                    parcel.readString()!!

                )

            override fun newArray(size: Int) = arrayOfNulls<Picture>(size)
        }
    }
}
