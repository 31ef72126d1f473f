/*
 * Fixed add-clip button item: every instance built by the no-arg constructor shares one id, label
 * and icon, so equality by id makes them all equal. It writes nothing to the parcel beyond what
 * AbstractIdItem writes.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

/**
 * Add video clip button
 *
 */
open class VideoClipAddItem : AbstractIdItem {

    /**
     * Reports itself as not selectable, since it acts as a button rather than a choice.
     */
    final override fun isSelectable(): Boolean {
        return false
    }

    /**
     * Two add items match when their ids match; any other type, including null, is unequal.
     */
    final override fun equals(other: Any?): Boolean {
        if (other is VideoClipAddItem) {
            return id == other.id
        }
        return false
    }

    final override fun describeContents(): Int {
        return 0
    }

    final override val layout: Int
        get() = R.layout.imgly_list_item_add_video_clip

    /**
     * Creates the add video clip button
     */
    constructor() : super("imgly_add_video_clip", R.string.pesdk_imgly_label_video_clip_add_button, ImageSource.create(R.drawable.imgly_icon_video_clip_add)) {}


    /**
     * Restores the item from a parcel
     *
     * @param parcel
     */
    constructor(parcel: Parcel) : super(parcel) {}

    /**
     * Delegates wholly to super, so the Parcel constructor has nothing extra to read.
     */
    final override fun writeToParcel(parcel: Parcel, type: Int) {
        super.writeToParcel(parcel, type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoClipAddItem> = object : Parcelable.Creator<VideoClipAddItem> {
            override fun createFromParcel(source: Parcel): VideoClipAddItem {
                return VideoClipAddItem(source)
            }

            override fun newArray(size: Int): Array<VideoClipAddItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
