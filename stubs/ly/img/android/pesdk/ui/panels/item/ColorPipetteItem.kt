// Stand-in for the editor SDK's ColorPipetteItem (absent from the first commit), written from its callers in this
// tree (UiConfigBrush's colour list, BrushToolPanel, ColorOptionToolPanel).
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.ui.R

/**
 * The pipette entry at the head of a colour list: instead of a preset colour, tapping it lets the
 * user pick a colour from the image. It carries no colour of its own (transparent).
 */
class ColorPipetteItem : ColorItem {
    constructor() : super(R.string.pesdk_color_pipette_title, ColorAsset(Color.TRANSPARENT))

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColorPipetteItem> = object : Parcelable.Creator<ColorPipetteItem> {
            override fun createFromParcel(source: Parcel): ColorPipetteItem = ColorPipetteItem(source)
            override fun newArray(size: Int): Array<ColorPipetteItem?> = arrayOfNulls(size)
        }
    }
}
