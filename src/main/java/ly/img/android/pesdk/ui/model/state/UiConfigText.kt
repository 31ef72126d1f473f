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
 * Model to configure the text panels: the fonts offered and the text and background colours.
 */
open class UiConfigText : ImglySettings {

    /** The fonts the font panel lists; empty until a font pack fills it through [setFontList]. */
    val fontList by DelegatedProperty(
        DataSourceIdItemList<AbstractIdItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>()
    )

    /** Colours for the text itself. */
    val foregroundColorList: DataSourceArrayList<ColorItem> by DelegatedProperty(
        presetColorItems(withTransparent = false),
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>()
    )

    /** Colours for the box behind the text, led by "transparent" (no box). */
    val backgroundColorList: DataSourceArrayList<ColorItem> by DelegatedProperty(
        presetColorItems(withTransparent = true),
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>()
    )

    /** Replaces the items of [fontList], so views bound to the list see the new fonts. */
    fun setFontList(fonts: DataSourceIdItemList<AbstractIdItem>) {
        fontList.setItems(fonts)
    }

    /** Same as [setFontList]. */
    fun L(fonts: DataSourceIdItemList<AbstractIdItem>) = setFontList(fonts)

    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigText> = object : Parcelable.Creator<UiConfigText> {
            override fun createFromParcel(source: Parcel): UiConfigText = UiConfigText(source)
            override fun newArray(size: Int): Array<UiConfigText?> = arrayOfNulls(size)
        }
    }
}
