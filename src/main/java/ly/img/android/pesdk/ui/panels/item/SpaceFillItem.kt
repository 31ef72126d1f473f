/*
 * Spacer whose pixel size is value scaled by numerator/denominator rather than by density and
 * units, and which is compared only by identity.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder

class SpaceFillItem : SpaceItem {
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + numerator
        result = 31 * result + denominator
        result = 31 * result + value
        return result
    }

    /**
     * This is the base constructor to create a space holder in the category list
     *
     */
    constructor() : super(-1) {
        // Secondary constructor bodies run after the property initializers below, so these 1s
        // replace the 0 defaults and keep pixelSize from dividing by zero; the -1 passed to
        // SpaceItem only sets units, which the overridden pixelSize ignores.
        denominator = 1
        numerator = 1
    }

    var denominator = 0
    var numerator = 0
    var value: Int = 0

    /**
     * Integer math that multiplies before it divides: value 10, numerator 1, denominator 3 gives
     * 10 / 3 = 3, and value stays 0 until set, which gives 0.
     */
    override val pixelSize: Int
        get() = value * numerator / denominator

    override val layout: Int
        get() = R.layout.imgly_list_item_space_full

    override val viewHolderClass: Class<out DataSourceAdapter.ViewHolder<*, *>>
        get() = SpaceFillViewHolder::class.java

    /**
     * Restores the SpaceFillItem from a parcel
     *
     * @param parcel
     */
    constructor(parcel: Parcel) : super(parcel) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpaceFillItem> = object : Parcelable.Creator<SpaceFillItem> {
            override fun createFromParcel(source: Parcel): SpaceFillItem {
                val fillItem = SpaceFillItem(source)
                // The Parcel constructor leaves numerator and denominator at 0, and value is not
                // parcelled, so the ratio is reset to 1/1 here before the item is returned.
                fillItem.numerator = 1
                fillItem.denominator = 1
                return fillItem
            }

            override fun newArray(size: Int): Array<SpaceFillItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
