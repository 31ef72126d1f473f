/*
 * Selectable entry for the video chooser that wraps one VideoSource. The source is parcelled after
 * the AbstractIdItem fields and read back in the same order by the Parcel constructor behind
 * CREATOR, while the layout id is fixed for the class.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.ui.R

/**
 * VideoClipItem
 *
 *
 * This is a video item for the video chooser
 *
 */
open class VideoClipItem : AbstractIdItem {
    /**
     * VideoSource for the current video clip
     *
     * @return the linked video source
     * @see VideoSource
     */
    val videoSource: VideoSource

    final override fun isSelectable(): Boolean {
        return true
    }

    final override val layout: Int
        get() = R.layout.imgly_list_item_video_clip

    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(parcel: Parcel, type: Int) {
        super.writeToParcel(parcel, type)
        parcel.writeParcelable(videoSource, type)
    }

    constructor(parcel: Parcel) : super(parcel) {
        // The VideoSource class loader is passed so the nested parcelable can be instantiated; a
        // null entry makes the non-null assertion throw.
        videoSource = parcel.readParcelable(VideoSource::class.java.classLoader)!!
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoClipItem> = object : Parcelable.Creator<VideoClipItem> {
            override fun createFromParcel(source: Parcel): VideoClipItem {
                return VideoClipItem(source)
            }

            override fun newArray(size: Int): Array<VideoClipItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
