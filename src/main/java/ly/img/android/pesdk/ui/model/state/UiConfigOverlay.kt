// Written from its callers in this tree (the editor SDK's class is not part of it).
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

/**
 * Model to configure the overlay panel: the overlay images it lists.
 */
open class UiConfigOverlay : ImglySettings {

    /** The overlay list the panel shows; empty until an overlay pack fills it through [setOverlayList]. */
    val itemList by DelegatedProperty(
        DataSourceIdItemList<AbstractIdItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>()
    )

    /** Replaces the items of [itemList], so views bound to the list see the new overlays. */
    fun setOverlayList(overlayList: DataSourceIdItemList<AbstractIdItem>) {
        itemList.setItems(overlayList)
    }

    /** Same as [setOverlayList]. */
    fun A(overlayList: DataSourceIdItemList<AbstractIdItem>) = setOverlayList(overlayList)

    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigOverlay> = object : Parcelable.Creator<UiConfigOverlay> {
            override fun createFromParcel(source: Parcel): UiConfigOverlay = UiConfigOverlay(source)
            override fun newArray(size: Int): Array<UiConfigOverlay?> = arrayOfNulls(size)
        }
    }
}
