/*
 * Carries a pair of integers, a window and a time, across Android Parcels by writing and reading
 * them as two ints in a fixed order.
 */
package com.fenriro.sdk.ve.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds a window and a time.
 */
data class TimeBundle(val window: Int, val time: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Window must go first, because the creator below passes the first int read to the window
        // parameter and the second to time.
        out.writeInt(window)
        out.writeInt(time)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeBundle> =
            object : Parcelable.Creator<TimeBundle> {
                override fun createFromParcel(parcel: Parcel): TimeBundle {
                    return TimeBundle(parcel.readInt(), parcel.readInt())
                }

                override fun newArray(size: Int): Array<TimeBundle?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
