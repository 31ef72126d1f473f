/*
 * Holds one node of a category tree (id, title, type, image Uri, optional parent) and flattens it
 * into a Parcel. writeToParcel and createFromParcel must keep the same field order; the ancestor
 * chain is written inline, each parent after a flag, and rebuilt recursively.
 */
package com.fenriro.sdk.audiobrowser.domain

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class TrackCategory(
    val id: Int,
    val title: String,
    val type: Type,
    val imageUri: Uri,
    val parent: TrackCategory?
) : Parcelable {
    enum class Type {
        CATEGORY,
        GROUPS,
        TRACKS
    }

    // Walks up the parent chain until a category of the given type is found
    fun findByType(type: Type): TrackCategory? =
        if (this.type == type) this else parent?.findByType(type)

    override fun describeContents(): Int =
        0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(title)
        out.writeString(type.name)
        out.writeParcelable(imageUri, flags)

        // A 0 marks the root; 1 tells createFromParcel that a parent follows in the same layout.
        if (parent == null) out.writeInt(0)
        else {
            out.writeInt(1)
            parent.writeToParcel(out, flags)
        }
    }
    companion object CREATOR : Parcelable.Creator<TrackCategory> {
        /**
         * Reads fields in write order; Type.valueOf throws when the stored name matches no
         * constant.
         */
        override fun createFromParcel(parcelIn: Parcel): TrackCategory =
           TrackCategory(
               parcelIn.readInt(),
               parcelIn.readString()!!,
               TrackCategory.Type.valueOf(parcelIn.readString()!!),
               parcelIn.readParcelable(TrackCategory::class.java.classLoader)!!,
               if (parcelIn.readInt() == 0) null else TrackCategory.createFromParcel(parcelIn)
           )

        override fun newArray(size: Int): Array<TrackCategory?> =
            arrayOfNulls<TrackCategory?>(size)
    }
}
