/*
 * A closed set of parcelable backgrounds built from color resource ids: either one solid color or
 * a two-color gradient. Each subclass writes its ids as plain ints, and its CREATOR reads them
 * back in the same order.
 */
package com.fenriro.sdk.veui.ui.interaction

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes

sealed class Background : Parcelable {

    data class Solid(@ColorRes val colorResId: Int) : Background() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(colorResId)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Solid> {
                override fun createFromParcel(parcel: Parcel) = Solid(parcel.readInt())

                override fun newArray(size: Int) = arrayOfNulls<Solid>(size)
            }
        }
    }

    data class Gradient(
        @ColorRes val startColorResId: Int,
        @ColorRes val endColorResId: Int,
    ) : Background() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Start goes before end because createFromParcel passes two readInt calls as
            // arguments, and Kotlin evaluates them left to right.
            dest.writeInt(startColorResId)
            dest.writeInt(endColorResId)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Gradient> {
                override fun createFromParcel(parcel: Parcel) =
                    Gradient(parcel.readInt(), parcel.readInt())

                override fun newArray(size: Int) = arrayOfNulls<Gradient>(size)
            }
        }
    }
}
