// Written from its caller in this tree (AdjustmentToolPanel); the editor SDK's class is not part of it.
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.item.AdjustOption
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.utils.DataSourceArrayList
import us.calrivo.R

/**
 * Model to configure the adjustment panel: the adjustments it lists (each with its slider range)
 * and its quick options (undo, redo).
 */
open class UiConfigAdjustment : ImglySettings {

    /** The adjustments, in list order, ending with the reset of all of them. */
    val optionList by DelegatedProperty(
        DataSourceArrayList<AdjustOption>().apply {
            // Each entry pairs an AdjustmentToolPanel option id with a title string and gets the
            // shared adjust icon from adjustOption. The order of these add calls is the list
            // order.
            add(adjustOption(AdjustmentToolPanel.OPTION_BRIGHTNESS, R.string.imgly_adjustment_brightness))
            add(adjustOption(AdjustmentToolPanel.OPTION_CONTRAST, R.string.imgly_adjustment_contrast))
            add(adjustOption(AdjustmentToolPanel.OPTION_SATURATION, R.string.imgly_adjustment_saturation))
            add(adjustOption(AdjustmentToolPanel.OPTION_CLARITY, R.string.imgly_adjustment_clarity))
            add(adjustOption(AdjustmentToolPanel.OPTION_SHADOW, R.string.imgly_adjustment_shadows))
            add(adjustOption(AdjustmentToolPanel.OPTION_HIGHLIGHT, R.string.imgly_adjustment_highlights))
            add(adjustOption(AdjustmentToolPanel.OPTION_EXPOSURE, R.string.imgly_adjustment_exposure))
            add(adjustOption(AdjustmentToolPanel.OPTION_GAMMA, R.string.imgly_adjustment_gamma))
            add(adjustOption(AdjustmentToolPanel.OPTION_BLACKS, R.string.imgly_adjustment_blacks))
            add(adjustOption(AdjustmentToolPanel.OPTION_WHITES, R.string.imgly_adjustment_whites))
            add(adjustOption(AdjustmentToolPanel.OPTION_TEMPERATURE, R.string.imgly_adjustment_temperature))
            add(adjustOption(AdjustmentToolPanel.OPTION_SHARPNESS, R.string.imgly_adjustment_sharpness))
            // The reset entry is built directly rather than through adjustOption because it takes
            // its own reset icon. It is added last, so it always ends the list.
            add(AdjustOption(AdjustmentToolPanel.OPTION_RESET, R.string.imgly_adjustment_reset, ImageSource.create(R.drawable.imgly_icon_option_reset)))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>()
    )

    /** Undo and redo of the panel's own steps. */
    val quickOptionList by DelegatedProperty(
        DataSourceArrayList<OptionItem>().apply {
            // Undo comes before redo; both are HistoryOption items carrying the panel's own ids
            // and tool icons.
            add(HistoryOption(AdjustmentToolPanel.OPTION_UNDO, R.drawable.imgly_icon_tool_undo))
            add(HistoryOption(AdjustmentToolPanel.OPTION_REDO, R.drawable.imgly_icon_tool_redo))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>()
    )

    /**
     * Passes a null parcel down the same path the parcel constructor takes.
     */
    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        // This helper fixes the icon, so only the id and the title differ among the twelve plain
        // adjustments.
        private fun adjustOption(id: Int, titleRes: Int) =
            AdjustOption(id, titleRes, ImageSource.create(R.drawable.imgly_icon_option_adjust))

        // Android uses this to rebuild the settings from a parcel.
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigAdjustment> = object : Parcelable.Creator<UiConfigAdjustment> {
            // Goes through the constructor that accepts a nullable parcel.
            override fun createFromParcel(source: Parcel): UiConfigAdjustment = UiConfigAdjustment(source)
            // Only allocates an array of nulls of the asked size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<UiConfigAdjustment?> = arrayOfNulls(size)
        }
    }
}
