/*
 * Wraps a list of VideoRecordRange items so the whole list can be sent through a Parcel. It is
 * written as a count followed by each range's own parcel form, and the creator reads them back in
 * the same order.
 */
package com.fenriro.sdk.ve.domain

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

/**
 * The wrapper list of all the [VideoRecordRange]s
 *
 */
data class VideoRangeList(val data: List<VideoRecordRange>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count written here tells createFromParcel how many ranges to read, so an empty list
        // writes just 0.
        out.writeInt(data.size)
        data.forEach {
            it.writeToParcel(out, flags)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoRangeList> =
            object : Parcelable.Creator<VideoRangeList> {
                override fun createFromParcel(parcel: Parcel): VideoRangeList {
                    val size = parcel.readInt()
                    // The list is presized to the stored count, and with 0 the loop below reads
                    // nothing and returns an empty list.
                    val records = ArrayList<VideoRecordRange>(size)

                    repeat(size) {
                        records.add(VideoRecordRange.CREATOR.createFromParcel(parcel))
                    }

                    return VideoRangeList(records)
                }

                override fun newArray(size: Int): Array<VideoRangeList?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
