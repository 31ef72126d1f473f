/*
 * Configures the sprite duration panel as a settings object whose one declared property is the
 * quick option list that GardeRioToolPanel shows by default. The list is built while the instance
 * is being constructed. It holds a play/pause toggle and undo/redo history items, and it is handed
 * to DelegatedProperty together with a revert strategy and flags. The object reports that its
 * state should not be persisted, and it can be rebuilt from a Parcel through CREATOR.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk_mobile_ui_sprite_duration.R
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel

open class UiConfigGardeRio : ImglySettings {
    /**
     * The no-argument constructor passes a null Parcel, so fresh and restored instances share one
     * construction path.
     */
    constructor() : this(null)
    constructor(source: Parcel?) : super(source)

    /**
     * Three groups (an empty one, play/pause, then undo and redo), joined by space items; the
     * panel matches taps on the option ids defined in GardeRioToolPanel.
     */
    val quickOptionListTrimView: DataSourceArrayList<OptionItem> by DelegatedProperty(
        DataSourceArrayList<OptionItem>().also {
            // A single ImageSource is made from the play/pause drawable and given to the toggle,
            // which uses it for both of its states.
            val imageSource = ImageSource.create(R.drawable.imgly_icon_play_pause_option)
            // fills the list with the option groups, separated by space items
            SpaceItem.GroupSpacer.fillGroups(
                it as DataSourceArrayList<ly.img.android.pesdk.ui.panels.item.AbstractItem>,
                listOf(
                    listOf(),
                    listOf(
                        ToggleOption(
                            GardeRioToolPanel.OPTION_PLAY_PAUSE,
                            R.string.pesdk_video_trim_button_play,
                            imageSource
                        )
                    ),
                    listOf(
                        HistoryOption(GardeRioToolPanel.OPTION_UNDO, R.drawable.imgly_icon_undo),
                        HistoryOption(GardeRioToolPanel.OPTION_REDO, R.drawable.imgly_icon_redo)
                    )
                )
            )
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
     * Final, so subclasses cannot switch persistence back on for this configuration.
     */
    final override fun shouldPersistState(): Boolean {
        return false
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigGardeRio?> = object : Parcelable.Creator<UiConfigGardeRio?> {
            override fun createFromParcel(source: Parcel): UiConfigGardeRio {
                return UiConfigGardeRio(source)
            }

            // Returns an array of nulls of the requested size, which the caller fills with
            // instances.
            override fun newArray(size: Int): Array<UiConfigGardeRio?> {
                return arrayOfNulls(size)
            }
        }
    }
}
