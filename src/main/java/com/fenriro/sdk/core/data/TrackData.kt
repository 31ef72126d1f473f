/*
 * Holds a track's UUID, title and local URI and makes it Parcelable, writing and reading the three
 * fields in the same fixed order.
 */
package com.fenriro.sdk.core.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class TrackData(
    val id: UUID,
    val title: String,
    val localUri: Uri
) : Parcelable {
    /**
     * The cast and !! throw if the parcel holds a non-UUID, a null title or a null URI, rather
     * than building a partial track.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readSerializable() as UUID,
        parcel.readString()!!,
        parcel.readParcelable<Uri>(TrackData::class.java.classLoader)!!
    )

    /**
     * Any change to this order must be mirrored in the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(id)
        parcel.writeString(title)
        parcel.writeParcelable(localUri, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TrackData> {
        override fun createFromParcel(parcel: Parcel): TrackData = TrackData(parcel)

        override fun newArray(size: Int): Array<TrackData?> = arrayOfNulls(size)
    }
}
