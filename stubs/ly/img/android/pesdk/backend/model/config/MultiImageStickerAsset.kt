// Stand-in for the editor SDK's MultiImageStickerAsset, written from its callers in this tree.
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

/**
 * A sticker with several images (variants) of which one is shown at a time. It looks like its first
 * variant; every variant gets this asset's id as its parent id, so a placed variant finds its way
 * back to the group.
 */
class MultiImageStickerAsset : ImageStickerAsset {

    val variants: List<ImageStickerAsset>

    constructor(id: String, variants: List<ImageStickerAsset>, optionMode: OPTION_MODE) :
        super(id, variants.first().imageSource, optionMode) {
        this.variants = ArrayList(variants)
        this.variants.forEach { it.parentId = id }
    }

    private constructor(parcel: Parcel) : super(parcel) {
        val list = ArrayList<ImageStickerAsset>()
        parcel.readTypedList(list, ImageStickerAsset.CREATOR)
        variants = list
        variants.forEach { it.parentId = idWithoutVersion }
    }

    override fun getVariantCount(): Int = variants.size

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeTypedList(variants)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiImageStickerAsset> = object : Parcelable.Creator<MultiImageStickerAsset> {
            override fun createFromParcel(source: Parcel) = MultiImageStickerAsset(source)
            override fun newArray(size: Int): Array<MultiImageStickerAsset?> = arrayOfNulls(size)
        }
    }
}
