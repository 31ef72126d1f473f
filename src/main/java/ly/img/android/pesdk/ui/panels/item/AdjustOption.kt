/*
 * Describes an adjustment option with a value range. It uses the adjust item layout and writes
 * both bounds into parcels.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

open class AdjustOption : OptionItem {

    val minValue: Float
    val maxValue: Float

    constructor(id: Int, titleId: Int, icon: ImageSource?) : super(id, titleId, icon) {
        // Options built in code always span -1 to 1; other bounds can only come from a parcel.
        minValue = -1f
        maxValue = 1f
    }

    override val layout = R.layout.imgly_view_item_adjust

    constructor(p: Parcel) : super(p) {
        // The read order matches writeToParcel: base fields first, then minValue, then maxValue.
        minValue = p.readFloat()
        maxValue = p.readFloat()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeFloat(minValue)
        dest.writeFloat(maxValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdjustOption> = object : Parcelable.Creator<AdjustOption> {
            override fun createFromParcel(source: Parcel): AdjustOption {
                return AdjustOption(source)
            }

            override fun newArray(size: Int): Array<AdjustOption?> = arrayOfNulls(size)
        }
    }
}
