// Written from its callers in this tree (the editor SDK's class is not part of it).
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Model to configure the sticker panels: the sticker categories offered and the tint/ink colours.
 */
open class UiConfigSticker : ImglySettings {

    /** The sticker categories; empty until sticker packs fill it through [setStickerLists]. */
    val stickerLists by DelegatedProperty(
        DataSourceIdItemList<AbstractIdItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>()
    )

    /** Colours to tint or ink a sticker with. */
    val colorList: DataSourceArrayList<ColorItem> by DelegatedProperty(
        presetColorItems(withTransparent = false),
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>()
    )

    /** Replaces the items of [stickerLists], so views bound to the list see the new categories. */
    fun setStickerLists(categories: DataSourceIdItemList<AbstractIdItem>) {
        stickerLists.setItems(categories)
    }

    /** Same as [setStickerLists]. */
    fun I(categories: DataSourceIdItemList<AbstractIdItem>) = setStickerLists(categories)

    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigSticker> = object : Parcelable.Creator<UiConfigSticker> {
            override fun createFromParcel(source: Parcel): UiConfigSticker = UiConfigSticker(source)
            override fun newArray(size: Int): Array<UiConfigSticker?> = arrayOfNulls(size)
        }
    }
}
