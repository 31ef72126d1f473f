/*
 * Gallery video holding a Uri, optional display name, album name and a duration as a Long,
 * parceled in that field order.
 */
package com.fenriro.sdk.core.media.gallery

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class Video(
    override val sourceUri: Uri,
    override val displayName: String?,
    val albumName: String,
    val duration: Long
) : SimpleGalleryResource() {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(sourceUri, flags)
        out.writeString(displayName)
        out.writeString(albumName)
        // Duration goes last, so createFromParcel must read it with readLong after the two
        // strings.
        out.writeLong(duration)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Video> {
            override fun createFromParcel(parcel: Parcel) = Video(
                parcel.readParcelable(Video::class.java.classLoader)!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<Video>(size)
        }
    }
}
