/*
 * Holds an alert title and an icon drawable id, and makes the pair Parcelable so it can be nested
 * inside EditorAlertDialogFragment.Params.
 */
package com.fenriro.sdk.core.ui.alert

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes

data class AlertDialogTitleData(val title: String, @DrawableRes val iconResId: Int) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AlertDialogTitleData> {
            // Reads in the order writeToParcel writes, title string first and then icon id; a null
            // title string throws.
            override fun createFromParcel(parcel: Parcel) = AlertDialogTitleData(
                title = parcel.readString()!!,
                iconResId = parcel.readInt(),
            )

            override fun newArray(size: Int) = arrayOfNulls<AlertDialogTitleData>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeInt(iconResId)
    }
}
