// Written from its callers in this tree (the editor SDK's class is not part of it).
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Model to configure the video library panel: its categories of clips (VideoClipCategoryItem) and
 * entries such as the button that adds a video of the user's own (VideoClipAddItem). The panel is
 * only opened while there is at least one entry.
 */
open class UiConfigVideoLibrary : ImglySettings {

    /** The entries the panel lists; empty until [setCategoryList] fills it. */
    val categories by DelegatedProperty(
        DataSourceArrayList<AbstractIdItem>(),
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>()
    )

    /** Replaces the entries of [categories], so the panel's listeners see the change. */
    fun setCategoryList(categoryList: List<AbstractIdItem>) {
        categories.setItems(categoryList)
    }

    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigVideoLibrary> = object : Parcelable.Creator<UiConfigVideoLibrary> {
            override fun createFromParcel(source: Parcel): UiConfigVideoLibrary = UiConfigVideoLibrary(source)
            override fun newArray(size: Int): Array<UiConfigVideoLibrary?> = arrayOfNulls(size)
        }
    }
}
