package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.utils.AppContext

import android.os.Parcel
import android.os.Parcelable

import kotlin.math.max
import kotlin.math.roundToInt

import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * SpaceItem
 *
 * This item is an empty / disabled item.
 * This item is used to make empty spaces in a [DataSourceArrayList]<[AbstractItem]>
 *
 */
open class SpaceItem : OptionItem {
    /**
     * The size of the item in dip units
     */
    var units: Int = 1
    /**
     * Read once when the item is created, from the app resources, to convert dp units to pixels.
     */
    val density: Float = AppContext.resources.displayMetrics.density

    override fun isSelectable(): Boolean {
        return false
    }

    /**
     * Identity equality, so spacers with the same size are never merged as duplicates.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode(): Int {
        var result = units
        result = 31 * result + density.hashCode()
        return result
    }

    override val layout: Int
        get() = R.layout.imgly_list_item_space_full

    override val viewHolderClass: Class<out DataSourceAdapter.ViewHolder<*, *>>
        get() = SpaceFillViewHolder::class.java

    /**
     * This is the base constructor to create a space holder in the category list with default
     * sizes in _dp_.
     */
    constructor() : this(48) {}


    /**
     * This is the base constructor to create a space holder in the category list
     *
     * @param units The size of the Item in dp
     */
    constructor(units: Int) {
        this.units = units
    }

    /**
     * Restores the SpaceItem from a parcel
     *
     * @param parcel
     */
    constructor(parcel: Parcel) : super(parcel) {
        units = parcel.readInt()
    }

    /**
     * Get the Item height / width in pixel
     *
     * @return the pixel size of the Item
     */
    open val pixelSize: Int
        get() = (density * units).roundToInt()

    /**
     * Units are written after the superclass fields, matching the read order in the parcel
     * constructor.
     */
    final override fun writeToParcel(parcel: Parcel, type: Int) {
        super.writeToParcel(parcel, type)
        parcel.writeInt(units)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpaceItem> = object : Parcelable.Creator<SpaceItem> {
            override fun createFromParcel(source: Parcel): SpaceItem {
                return SpaceItem(source)
            }

            override fun newArray(size: Int): Array<SpaceItem?> {
                return arrayOfNulls(size)
            }
        }
    }


    object GroupSpacer {

        @JvmStatic
        fun fillGroups(dataSource: DataSourceArrayList<AbstractItem>, groups: List<List<AbstractItem?>>) {
            var maxItemPerGroup = 0
            for (capture in groups) {
                maxItemPerGroup = max(maxItemPerGroup, capture.size)
            }

            // Middle index; for an even count it is a .5 value, so no group counts as centered.
            val verticalCenter = (groups.size - 1) / 2f

            dataSource.clear()

            for ((position, buttons) in groups.withIndex()) {
                // Example: a largest group of 4 and this group with 2 gives 96 dp of padding.
                var newCal = (maxItemPerGroup - buttons.size) * 48
                if (newCal >= 1) {
                    // The centered group splits its padding in half on each side. Groups after the
                    // center pad before their items, and groups before it pad after, which pushes
                    // the items toward the center.
                    if (position.toFloat() == verticalCenter) {
                        newCal /= 2
                        dataSource.add(SpaceItem(newCal))
                    } else if (position > verticalCenter && newCal >= 1) {
                        dataSource.add(SpaceItem(newCal))
                    }
                }

                for (button in buttons) {
                    if (button == null) {
                        dataSource.add(SpaceItem(48))
                    } else {
                        dataSource.add(button)
                    }
                }

                if (newCal >= 1) {
                    if (position.toFloat() == verticalCenter) {
                        dataSource.add(SpaceItem(newCal))
                    } else if (position < verticalCenter && newCal >= 1) {
                        dataSource.add(SpaceItem(newCal))
                    }
                }

                if (position < groups.size - 1) {
                    dataSource.add(SpaceFillItem())
                }
            }
        }
    }
}
