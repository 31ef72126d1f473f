/*
 * Describes a selectable audio category that names a CustomAudioFragment subclass. Instances are
 * restored only from a parcel and use the audio track category layout.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.R

import ly.img.android.pesdk.ui.custom.CustomAudioFragment

open class CustomAudioTrackCategoryItem(p: Parcel) : AbstractIdItem(p) {
    /**
     * The class object travels through Java serialization after the base fields. The cast throws
     * ClassCastException if the parcel holds something other than a Class at this point.
     */
    val fragmentClass = p.readSerializable() as Class<out CustomAudioFragment>

    override val layout = R.layout.imgly_view_item_audio_track_category

    override fun isSelectable() = true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeSerializable(fragmentClass)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomAudioTrackCategoryItem> = object : Parcelable.Creator<CustomAudioTrackCategoryItem> {
            override fun createFromParcel(source: Parcel): CustomAudioTrackCategoryItem {
                return CustomAudioTrackCategoryItem(source)
            }

            override fun newArray(size: Int): Array<CustomAudioTrackCategoryItem?> = arrayOfNulls(size)
        }
    }
}
