/*
 * Holds the settings for the focus panel, which are a single option list whose default holds five
 * focus options. Like the other settings classes, it can be rebuilt from a Parcel through CREATOR.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.FocusOption
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.ui.panels.item.OptionItem

/**
 * Model to configure the focus panel.
 */
open class UiConfigFocus : ImglySettings {

    /**
     * Default is a [FocusOption] for each of the ids 0 to 4.
     */
    var optionList by DelegatedProperty(
        DataSourceArrayList<OptionItem>(0).apply {
            // Items appear in the order they are added, so ids 0 to 4 run in ascending order.
            add(FocusOption(0))
            add(FocusOption(1))
            add(FocusOption(2))
            add(FocusOption(3))
            add(FocusOption(4))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigFocus> = object : Parcelable.Creator<UiConfigFocus> {
            // Rebuilds an instance by passing the parcel to the parcel constructor.
            override fun createFromParcel(source: Parcel): UiConfigFocus = UiConfigFocus(source)

            override fun newArray(size: Int): Array<UiConfigFocus?> = arrayOfNulls(size)
        }
    }
}
