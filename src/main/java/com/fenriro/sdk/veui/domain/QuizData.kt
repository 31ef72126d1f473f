/*
 * Represents one quiz answer with an id, its text and whether it is selected. It is parcelled as a
 * long, a string and a 0 or 1 int, and Quiz writes these records inline in its answer list.
 */
package com.fenriro.sdk.veui.domain

import android.os.Parcel
import android.os.Parcelable

data class QuizData(val id: Long, val text: String, val isSelected: Boolean) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuizData> = object : Parcelable.Creator<QuizData> {
            // Reads in write order, and any non-zero int counts as selected.
            override fun createFromParcel(parcel: Parcel): QuizData =
                QuizData(parcel.readLong(), parcel.readString()!!, parcel.readInt() != 0)

            override fun newArray(size: Int): Array<QuizData?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(text)
        out.writeInt(if (isSelected) 1 else 0)
    }
}
