/*
 * Describes one exported video: its source, pixel size, sound track, interactive preview and
 * duration in milliseconds, and carries these values across a Parcel.
 */
package com.fenriro.sdk.ve.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ExportedVideo(
    var sourceUri: Uri,
    val width: Int,
    val height: Int,
    val soundTrackUri: Uri,
    val interactivePreviewUri: Uri,
    val durationMs: Long
) : Parcelable {

    /**
     * Fields are read in exactly the order writeToParcel writes them, with the three Uris loaded
     * through this class's class loader. A null Uri in the parcel fails its non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ExportedVideo::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(ExportedVideo::class.java.classLoader)!!,
        parcel.readParcelable(ExportedVideo::class.java.classLoader)!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(sourceUri, flags)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeParcelable(soundTrackUri, flags)
        parcel.writeParcelable(interactivePreviewUri, flags)
        parcel.writeLong(durationMs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExportedVideo> {
        override fun createFromParcel(parcel: Parcel): ExportedVideo {
            return ExportedVideo(parcel)
        }

        override fun newArray(size: Int): Array<ExportedVideo?> {
            return arrayOfNulls(size)
        }
    }
}
