/*
 * Carries a sticker item along with the class object of a BannerAction subtype through Parcel
 * round trips. The class is appended after the fields written by ImageStickerItem and read back in
 * the same order by the Parcel constructor, which CREATOR calls.
 */
package ly.img.android.pesdk.ui.panels.item

import dialog.BannerAction

import android.os.Parcel
import android.os.Parcelable

open class MetadataImageStickerItem : ImageStickerItem {
    val fragmentClass: Class<out BannerAction>

    /**
     * Super reads its own fields first, so the next value in the parcel is the class that
     * writeToParcel appended.
     */
    constructor(parcel: Parcel) : super(parcel) {
        // we also ignore the classCast from serializable
        @Suppress("UNCHECKED_CAST")
        fragmentClass = parcel.readSerializable() as Class<out BannerAction>
    }

    final override fun writeToParcel(parcel: Parcel, type: Int) {
        super.writeToParcel(parcel, type)
        parcel.writeSerializable(fragmentClass)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetadataImageStickerItem> =
                object : Parcelable.Creator<MetadataImageStickerItem> {
                    override fun createFromParcel(source: Parcel): MetadataImageStickerItem {
                        return MetadataImageStickerItem(source)
                    }

                    override fun newArray(size: Int): Array<MetadataImageStickerItem?> {
                        return arrayOfNulls(size)
                    }
                }
    }
}
