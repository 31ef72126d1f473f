/*
 * Represents one selectable audio track in a list. Instances are built only from a parcel, use the
 * audio track layout and are bound through AudioTrackViewHolder.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.R

import ly.img.android.pesdk.ui.viewholder.AudioTrackViewHolder

/**
 * Adds no parceled fields of its own, so its parcel content is whatever AbstractIdItem reads and
 * writes.
 */
open class AudioTrackItem(p: Parcel) : AbstractIdItem(p) {

    override fun isSelectable() = true

    override val layout = R.layout.imgly_view_item_audio_track

    override val viewHolderClass: Class<AudioTrackViewHolder>
        get() = AudioTrackViewHolder::class.java

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioTrackItem> = object : Parcelable.Creator<AudioTrackItem> {
            override fun createFromParcel(source: Parcel): AudioTrackItem {
                return AudioTrackItem(source)
            }

            override fun newArray(size: Int): Array<AudioTrackItem?> = arrayOfNulls(size)
        }
    }
}
