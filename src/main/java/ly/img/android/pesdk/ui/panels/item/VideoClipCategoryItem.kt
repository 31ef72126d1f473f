/*
 * Selectable category holding a list of video clips and its own layout id. Both are parcelled
 * after the AbstractIdItem fields, clips first and layout second, and the Parcel constructor used
 * by CREATOR reads them back in that order.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.utils.DataSourceArrayList

open class VideoClipCategoryItem : AbstractIdItem {
    val clips: DataSourceArrayList<VideoClipItem>

    final override fun isSelectable(): Boolean {
        return true
    }

    /**
     * Not fixed per class; the value is restored from the parcel.
     */
    final override val layout: Int

    final override fun equals(other: Any?): Boolean {
        if (other is VideoClipCategoryItem) {
            return id == other.id && clips == other.clips
        }
        return false
    }

    /**
     * Uses clips alone, which stays consistent with equals, since equal items always have equal
     * clips.
     */
    final override fun hashCode(): Int {
        return clips.hashCode()
    }

    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(clips, flags)
        dest.writeInt(layout)
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Non-null assertion: a parcel holding null for the list throws here.
        clips = parcel.readParcelable(VideoClipItem::class.java.classLoader)!!
        layout = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoClipCategoryItem> = object : Parcelable.Creator<VideoClipCategoryItem> {
            override fun createFromParcel(source: Parcel): VideoClipCategoryItem {
                return VideoClipCategoryItem(source)
            }

            override fun newArray(size: Int): Array<VideoClipCategoryItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
