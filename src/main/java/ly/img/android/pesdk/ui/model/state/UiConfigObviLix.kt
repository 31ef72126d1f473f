// Written from its callers in this tree (text design panels; the editor SDK's class is not part of it); stays out
// of the build with the SDK's state core (ImglySettings).
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ObviLixColorOptionItem
import ly.img.android.pesdk.ui.panels.item.ObviLixInvertOption
import ly.img.android.pesdk.ui.panels.item.ObviLixItem
import ly.img.android.pesdk.ui.panels.item.ObviLixOption
import ly.img.android.pesdk.ui.panels.item.ObviLixQuickOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList
import us.calrivo.R

/**
 * Model to configure the text design panels: the designs offered, their colours and the option
 * rows of the text design option panels.
 */
open class UiConfigObviLix : ImglySettings {

    /** The text designs of the tree's ObviLix layouts (ly/img/android/pesdk/backend/text_design/layout). */
    val obviLixList: DataSourceIdItemList<ObviLixItem> by DelegatedProperty(
        DataSourceIdItemList<ObviLixItem>().apply {
            add(ObviLixItem("imgly_text_design_blocks", R.string.imgly_text_design_title_blocks, ImageSource.create(R.drawable.imgly_text_design_thumb_blocks)))
            add(ObviLixItem("imgly_text_design_celebrate_simple", R.string.imgly_text_design_title_celebrate_simple, ImageSource.create(R.drawable.imgly_text_design_thumb_celebrate_simple)))
            add(ObviLixItem("imgly_text_design_equal_width", R.string.imgly_text_design_title_equal_width, ImageSource.create(R.drawable.imgly_text_design_thumb_equal_width)))
            add(ObviLixItem("imgly_text_design_equal_width_fat", R.string.imgly_text_design_title_equal_width_fat, ImageSource.create(R.drawable.imgly_text_design_thumb_equal_width_fat)))
            add(ObviLixItem("imgly_text_design_masked", R.string.imgly_text_design_title_masked, ImageSource.create(R.drawable.imgly_text_design_thumb_masked)))
            add(ObviLixItem("imgly_text_design_masked_badge", R.string.imgly_text_design_title_masked_badge, ImageSource.create(R.drawable.imgly_text_design_thumb_masked_badge)))
        },
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>()
    )

    /** The same designs, under the name the legacy text design option panel reads them by. */
    val obviLixItems: DataSourceIdItemList<ObviLixItem>
        get() = obviLixList

    /** Colours a text design can take. */
    val colorList: DataSourceArrayList<ColorItem> by DelegatedProperty(
        presetColorItems(withTransparent = false),
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>()
    )

    /** Same as [colorList]. */
    fun C(): DataSourceArrayList<ColorItem> = colorList

    /** The option row of the text design option panel (ids of [ObviLixOptionToolPanel]). */
    val optionsState: DataSourceArrayList<OptionItem> by DelegatedProperty(
        DataSourceArrayList<OptionItem>().apply {
            add(ObviLixOption(ObviLixOptionToolPanel.OPTION_ADD, R.string.imgly_text_design_option_add, ImageSource.create(R.drawable.imgly_icon_option_add)))
            add(ObviLixOption(ObviLixOptionToolPanel.OPTION_LAYOUT, R.string.imgly_text_design_option_layout, ImageSource.create(R.drawable.imgly_icon_option_layout)))
            add(ObviLixColorOptionItem(Color.WHITE))
            add(ObviLixInvertOption())
            add(ObviLixOption(ObviLixOptionToolPanel.OPTION_DURATION, R.string.imgly_text_design_option_duration, ImageSource.create(R.drawable.imgly_icon_option_duration)))
            add(ObviLixOption(ObviLixOptionToolPanel.OPTION_DELETE, R.string.imgly_text_design_option_delete, ImageSource.create(R.drawable.imgly_icon_delete)))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>()
    )

    /** The quick option row of the text design option panel: bring to front, undo, redo. */
    val quickOptionsState: DataSourceArrayList<OptionItem> by DelegatedProperty(
        DataSourceArrayList<OptionItem>().apply {
            add(ToggleOption(ObviLixOptionToolPanel.OPTION_TO_FRONT, R.drawable.imgly_icon_to_front))
            add(ToggleOption(ObviLixOptionToolPanel.OPTION_UNDO, R.drawable.imgly_icon_tool_undo))
            add(ToggleOption(ObviLixOptionToolPanel.OPTION_REDO, R.drawable.imgly_icon_tool_redo))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>()
    )

    /** The quick options of the legacy text design option panel: invert, to front, delete, undo, redo, add (ids 0 to 5). */
    val quickOptions: DataSourceArrayList<OptionItem> by DelegatedProperty(
        DataSourceArrayList<OptionItem>().apply {
            for (id in 0..5) add(ObviLixQuickOption(id))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>()
    )

    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigObviLix> = object : Parcelable.Creator<UiConfigObviLix> {
            override fun createFromParcel(source: Parcel): UiConfigObviLix = UiConfigObviLix(source)
            override fun newArray(size: Int): Array<UiConfigObviLix?> = arrayOfNulls(size)
        }
    }
}
