/*
 * Holds an object effect's position, size, scale and rotation as six floats. It parcels them as
 * six consecutive floats, with no markers or counts.
 */
package com.fenriro.sdk.veui.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field defaults to 0f, so a no-argument instance has a scale of 0f, not 1f.
 */
data class ObjectEffectCoordinatesParams(
    val x: Float = 0f,
    val y: Float = 0f,
    val width: Float = 0f,
    val height: Float = 0f,
    val scale: Float = 0f,
    val rotation: Float = 0f,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObjectEffectCoordinatesParams> = object : Parcelable.Creator<ObjectEffectCoordinatesParams> {
            // Reads by position: the six reads map to x, y, width, height, scale and rotation in
            // writeToParcel's order. Reordering either side swaps values without raising an error.
            override fun createFromParcel(parcel: Parcel): ObjectEffectCoordinatesParams =
                ObjectEffectCoordinatesParams(
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                )

            override fun newArray(size: Int): Array<ObjectEffectCoordinatesParams?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeFloat(x)
            writeFloat(y)
            writeFloat(width)
            writeFloat(height)
            writeFloat(scale)
            writeFloat(rotation)
        }
    }
}
