/*
 * Describes a selectable sticker category that names a CustomStickersFragment subclass. Instances
 * are restored only from a parcel and use the sticker category layout.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.R

import stickers.CustomStickersFragment

open class CustomStickerCategoryItem(p: Parcel) : AbstractIdItem(p) {
    /**
     * Read right after the base fields, in the same order writeToParcel writes it. A Class object
     * is Serializable, so it can be carried this way.
     */
    val fragmentClass = p.readSerializable() as Class<out CustomStickersFragment>
    override val layout = R.layout.imgly_view_item_sticker_category

    override fun isSelectable() = true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeSerializable(fragmentClass)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomStickerCategoryItem> = object : Parcelable.Creator<CustomStickerCategoryItem> {
            override fun createFromParcel(source: Parcel): CustomStickerCategoryItem {
                return CustomStickerCategoryItem(source)
            }

            override fun newArray(size: Int): Array<CustomStickerCategoryItem?> = arrayOfNulls(size)
        }
    }
}
