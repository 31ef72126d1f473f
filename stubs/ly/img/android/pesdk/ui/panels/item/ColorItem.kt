// Stand-in for the editor SDK's ColorItem (absent from the first commit), written from its callers in this tree.
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder

/**
 * A colour entry of a colour list: the colour ([data]) and the title resource naming it. Its id is
 * the colour asset's id, so two entries of the same colour have the same id.
 */
open class ColorItem : AbstractIdItem {
    val data: ColorAsset

    constructor(titleRes: Int, data: ColorAsset) : super(data.id, titleRes, null) {
        this.data = data
    }

    constructor(parcel: Parcel) : super(parcel) {
        data = parcel.readParcelable(ColorAsset::class.java.classLoader)!!
    }

    override val layout: Int
        get() = R.layout.imgly_list_item_color

    override val viewHolderClass: Class<*>
        get() = ColorViewHolder::class.java

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(data, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColorItem> = object : Parcelable.Creator<ColorItem> {
            override fun createFromParcel(source: Parcel): ColorItem = ColorItem(source)
            override fun newArray(size: Int): Array<ColorItem?> = arrayOfNulls(size)
        }
    }
}
