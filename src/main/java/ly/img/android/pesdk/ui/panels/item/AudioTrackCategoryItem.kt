/*
 * Groups a list of audio track items under one selectable category. Instances are built only from
 * a parcel, and two categories are equal when both their id and their track list match.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.utils.DataSourceArrayList

open class AudioTrackCategoryItem(p: Parcel) : AbstractIdItem(p) {
    /**
     * The non-null assertion throws if the parcel holds null here. tracks and then layout must be
     * read in the same order that writeToParcel writes them.
     */
    val tracks: DataSourceArrayList<AudioTrackItem> = p.readParcelable(AudioTrackItem::class.java.classLoader)!!
    override val layout = p.readInt()

    override fun isSelectable() = true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(tracks, flags)
        dest.writeInt(layout)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Hashing uses tracks alone, which stays consistent with equals because equal items always
     * have equal tracks.
     */
    override fun hashCode(): Int {
        return tracks.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other is AudioTrackCategoryItem && id == other.id && tracks == other.tracks) {
            return true
        }
        return false
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioTrackCategoryItem> = object : Parcelable.Creator<AudioTrackCategoryItem> {
            override fun createFromParcel(source: Parcel): AudioTrackCategoryItem {
                return AudioTrackCategoryItem(source)
            }

            override fun newArray(size: Int): Array<AudioTrackCategoryItem?> = arrayOfNulls(size)
        }
    }
}
