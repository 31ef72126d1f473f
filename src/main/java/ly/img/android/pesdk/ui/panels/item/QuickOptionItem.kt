package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

/**
 * This Item represent a option that is shown with the quick option layout.
 */
open class QuickOptionItem : OptionItem {

    /**
     * Fixed and final, so every quick option item, including subclasses, renders with the quick
     * option layout.
     */
    final override val layout: Int
        get() = R.layout.imgly_list_item_quick_option

    /**
     *
     * @param optionId Id of the option
     * @param nameId   String resource id of the option name
     * @param icon     The icon of the option
     */
    constructor(optionId: Int, nameId: Int, icon: ImageSource) : super(optionId, nameId, icon)

    /**
     * Restores the item from a parcel
     *
     * @param parcel used to parcel the item
     */
    constructor(parcel: Parcel) : super(parcel)

    /**
     * Parcel restoration goes through the superclass constructor only; this class adds no fields
     * of its own to the stream.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuickOptionItem> = object : Parcelable.Creator<QuickOptionItem> {
            // Returns the QuickOptionItem type so restored items keep this class and its layout.
            override fun createFromParcel(source: Parcel): QuickOptionItem {
                return QuickOptionItem(source)
            }

            override fun newArray(size: Int): Array<QuickOptionItem?> {
                return arrayOfNulls(size)
            }

        }
    }
}
