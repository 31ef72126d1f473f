/*
 * Defines brush tool options. They use the adjust item layout and write only the base fields into
 * parcels.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

open class BrushOption : OptionItem {
    constructor(id: Int, titleId: Int) : super(id, titleId)
    constructor(id: Int, titleId: Int, icon: ImageSource?) : super(id, titleId, icon)

    constructor(p: Parcel) : super(p)

    override val layout = R.layout.imgly_view_item_adjust
    /**
     * Only BrushColorOption reports a non-static thumbnail, because its image follows its color.
     */
    override fun hasStaticThumbnail(): Boolean = this !is BrushColorOption

    /**
     * An option with id 6 cannot be selected. Every other id can be, unless a subclass overrides
     * this, as BrushColorOption does.
     */
    override fun isSelectable(): Boolean =
        optionId != 6

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrushOption> = object : Parcelable.Creator<BrushOption> {
            override fun createFromParcel(source: Parcel): BrushOption {
                return BrushOption(source)
            }

            override fun newArray(size: Int): Array<BrushOption?> = arrayOfNulls(size)
        }
    }
}
