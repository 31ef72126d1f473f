/*
 * Carries the video ranges and the draft-saving flag as a Parcelable. The fields are written in a
 * fixed order, and CREATOR reads them back in that same order.
 */
package com.fenriro.sdk.veui.domain

import android.os.Parcel
import android.os.Parcelable
import com.fenriro.sdk.ve.domain.VideoRangeList

data class EditorArgs(
    val videoRanges: VideoRangeList,
    val saveDrafts: Boolean
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditorArgs> = object : Parcelable.Creator<EditorArgs> {
            override fun createFromParcel(parcel: Parcel): EditorArgs {
                // The !! throws if the parcel holds a null range list. writeToParcel writes the
                // non-null field, so this only happens on a mismatched parcel.
                val videoRanges = parcel.readParcelable<VideoRangeList>(EditorArgs::class.java.classLoader)!!
                val saveDrafts = parcel.readInt() != 0
                return EditorArgs(videoRanges, saveDrafts)
            }

            override fun newArray(size: Int): Array<EditorArgs?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(videoRanges, flags)
        // The boolean goes out as 1 or 0, and the reader treats any non-zero int as true. It must
        // stay after the range list to match createFromParcel.
        out.writeInt(if (saveDrafts) 1 else 0)
    }
}
