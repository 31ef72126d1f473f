/*
 * Holds the settings for the frame panel: the list of frames, the option list and the row of quick
 * options. The frame list is a read-only property, so setFrameList passes new frames to the list
 * object it already holds instead of swapping that object. The two option lists are mutable
 * delegated properties with built-in defaults, and the whole object can be rebuilt from a Parcel
 * through CREATOR.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.FrameOption
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.ui.panels.item.OptionItem

/**
 * Model to configure the frame panel.
 */
open class UiConfigFrame : ImglySettings {

    /**
     * Sets the frame list.
     * Calls [DataSourceIdItemList.setItems] on the current list.
     *
     * @param frameList to show in panel
     */
    fun setFrameList(frameList: DataSourceIdItemList<AbstractIdItem>) {
        // Passes the given list to setItems on the held list. frameListValue has no setter, so the
        // object callers got from it is still the same object after this call.
        frameListValue.setItems(frameList)
    }

    /**
     * Default is an empty DataSourceIdItemList.
     */
    val frameListValue by DelegatedProperty(
        DataSourceIdItemList<AbstractIdItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * List of options.
     * Default is a [FrameOption] for each of the ids 5, 3 and 4.
     */
    var optionList by DelegatedProperty(
        DataSourceArrayList<OptionItem>(0).apply {
            // List order follows the order of the adds, so replace (id 5) comes first, then width
            // (id 3), then opacity (id 4). The ids do not need to be ascending.
            add(FrameOption(5, R.string.imgly_frame_option_replace, ImageSource.create(R.drawable.imgly_icon_option_replace)))
            add(FrameOption(3, R.string.imgly_frame_option_width, ImageSource.create(R.drawable.imgly_icon_option_stroke)))
            add(FrameOption(4, R.string.imgly_frame_option_opacity, ImageSource.create(R.drawable.imgly_icon_option_opacity)))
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

    /**
     * Default is a [ToggleOption] with the id 0 between two [SpaceFillItem]s.
     */
    var quickOptionsList by DelegatedProperty(
        DataSourceArrayList<OptionItem>(0).apply {
            // The two space fill items sit on either side of the toggle with id 0, one before it
            // and one after it.
            add(SpaceFillItem())
            add(ToggleOption(
                0,
                R.string.imgly_frame_option_to_front,
                ImageSource.create(R.drawable.imgly_icon_option)
            ))
            add(SpaceFillItem())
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
        val CREATOR: Parcelable.Creator<UiConfigFrame> = object : Parcelable.Creator<UiConfigFrame> {
            // Rebuilds an instance by passing the parcel to the parcel constructor.
            override fun createFromParcel(source: Parcel): UiConfigFrame = UiConfigFrame(source)

            override fun newArray(size: Int): Array<UiConfigFrame?> = arrayOfNulls(size)
        }
    }
}
