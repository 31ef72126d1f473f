/*
 * Describes a saved draft with its preview and directory, plus an optional parent draft, forming a
 * chain that is written to and read from a Parcel recursively.
 */
package com.fenriro.sdk.core.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class Draft(
    val name: String,
    val creationTimestampMs: Long,
    val previewUri: Uri,
    val dir: File,
    val parent: Draft?
) : Parcelable {

    /**
     * Compares only creation timestamps; name, directory and parent are ignored.
     */
    fun hasSameCreationTimestamp(other: Draft): Boolean {
        return this.creationTimestampMs == other.creationTimestampMs
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The int flag before the parent
     * decides whether a nested Draft follows, so a chain of two ancestors takes two nested reads.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readParcelable<Uri>(Draft::class.java.classLoader)!!,
        parcel.readSerializable() as File,
        if (parcel.readInt() == 0) {
            null
        } else {
            CREATOR.createFromParcel(parcel)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(creationTimestampMs)
        parcel.writeParcelable(previewUri, flags)
        parcel.writeSerializable(dir)
        // The parent is written inline after a 1 flag, matching the constructor's
        // CREATOR.createFromParcel call.
        if (parent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parent.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Draft> {
        override fun createFromParcel(parcel: Parcel): Draft = Draft(parcel)

        override fun newArray(size: Int): Array<Draft?> = arrayOfNulls(size)
    }
}
