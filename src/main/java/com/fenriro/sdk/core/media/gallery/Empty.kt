/*
 * Placeholder gallery item whose fields default to Uri.EMPTY, no display name and an empty album
 * name, parceled as Uri, name, album.
 */
package com.fenriro.sdk.core.media.gallery

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class Empty(
    override val sourceUri: Uri = Uri.EMPTY,
    override val displayName: String? = null,
    val albumName: String = ""
) : SimpleGalleryResource() {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(sourceUri, flags)
        out.writeString(displayName)
        out.writeString(albumName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Empty> {
            // Reads fields in the order writeToParcel writes them; the Uri and album name must be
            // non-null or the !! throws.
            override fun createFromParcel(parcel: Parcel) = Empty(
                parcel.readParcelable(Empty::class.java.classLoader)!!,
                parcel.readString(),
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Empty>(size)
        }
    }
}
