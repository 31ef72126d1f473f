/*
 * Models the states an export reports: processing, a preview during progress, success with the
 * exported videos, a typed error, or cancellation. Only Success and Error are Parcelable. Each
 * writes its fields in one fixed order that its Parcel constructor must read back in the same
 * order.
 */
package com.fenriro.sdk.ve.data

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

sealed class ExportResult {
    object Processing : ExportResult()
    data class Progress(val preview: Uri) : ExportResult()
    data class Success(
        val message: String,
        val videoList: List<ExportedVideo>,
        val preview: Uri,
        val metaUri: Uri,
        val additionalExportData: Bundle
    ) : ExportResult(), Parcelable {
        /**
         * Videos are read back as a count followed by that many ExportedVideo records written
         * inline without a type marker, matching writeToParcel. A null string, Uri or Bundle in
         * the parcel fails its non-null assertion.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            List(parcel.readInt()) { ExportedVideo.CREATOR.createFromParcel(parcel) },
            parcel.readParcelable(Success::class.java.classLoader)!!,
            parcel.readParcelable(Success::class.java.classLoader)!!,
            parcel.readBundle()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(message)
            parcel.writeInt(videoList.size)
            for (video in videoList) {
                video.writeToParcel(parcel, flags)
            }
            parcel.writeParcelable(preview, flags)
            parcel.writeParcelable(metaUri, flags)
            parcel.writeBundle(additionalExportData)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success {
                return Success(parcel)
            }

            override fun newArray(size: Int): Array<Success?> {
                return arrayOfNulls(size)
            }
        }
    }
    data class Error(val type: ExportError) : ExportResult(), Parcelable {
        /**
         * The error travels as its constant name, so a string that names no ExportError constant
         * makes valueOf throw IllegalArgumentException.
         */
        constructor(parcel: Parcel) : this(
            ExportError.valueOf(parcel.readString()!!)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type.name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                return Error(parcel)
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Cancelled : ExportResult()
}
