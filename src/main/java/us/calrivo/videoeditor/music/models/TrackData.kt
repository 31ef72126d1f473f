/*
 * Carries one audio track's id, title, local Uri and artist through Intents using hand-written
 * Parcelable code. writeToParcel and createFromParcel must keep the same field order.
 */
package us.calrivo.videoeditor.music.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class TrackData(
    val audioId: String,
    val title: String,
    val localUri: Uri,
    val artist: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written as audioId, title, localUri, artist. createFromParcel reads them back
     * positionally in this exact order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(audioId)
        dest.writeString(title)
        dest.writeParcelable(localUri, flags)
        dest.writeString(artist)
    }

    companion object CREATOR : Parcelable.Creator<TrackData> {
        override fun createFromParcel(parcel: Parcel): TrackData {
            // Each !! turns a null read into a NullPointerException. The Uri is read with this
            // class's class loader.
            return TrackData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable<Uri>(TrackData::class.java.classLoader)!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TrackData?> {
            return arrayOfNulls(size)
        }
    }
}
