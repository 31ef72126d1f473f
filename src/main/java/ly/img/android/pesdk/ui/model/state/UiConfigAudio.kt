/*
 * Audio panel settings, enabled only when the AUDIO feature is present. A quick option list is
 * built from three item groups through the GroupSpacer helper. A separate item list holds the
 * audio track entries, whose contents setAudioTrackListsValue replaces as a whole. The settings
 * report themselves as not revertible.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.AbstractItem
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.QuickOptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

open class UiConfigAudio(parcel: Parcel?) : ImglySettings(parcel) {

  /**
   * isEnabled follows the feature flag, so without Feature.AUDIO these settings are disabled.
   */
  final override fun isEnabled() = hasFeature(Feature.AUDIO)

  val quickOptionList by DelegatedProperty(
    DataSourceArrayList<OptionItem>(0).apply {
      // Three groups are passed: a quick option with id 1, a toggle with id 0, and an empty group.
      // fillGroups decides how spacers are placed between them.
      SpaceItem.GroupSpacer.fillGroups(
          this as DataSourceArrayList<AbstractItem>,
          listOf(
              listOf(
                  QuickOptionItem(
                      1,
                      R.string.pesdk_add,
                      ImageSource.create(R.drawable.imgly_icon_delete)
                  )
              ),
              listOf(
                  ToggleOption(
                      0,
                      R.string.pesdk_add,
                      ImageSource.create(R.drawable.imgly_icon_play_pause_option)
                  )
              ),
              listOf<AbstractIdItem>()
          )
      )
    },
    DataSourceArrayList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    emptyArray(),
    null,
    null,
    null,
    null,
    null
  )

  val audioTrackListsValue by DelegatedProperty<DataSourceIdItemList<AbstractIdItem>>(
    DataSourceIdItemList(),
    DataSourceIdItemList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    emptyArray(),
    null,
    null,
    null,
    null,
    null
  )

  final override fun isRevertible2(): Boolean {
    return false
  }

  /**
   * Replaces the list contents with the given items in argument order, so calling it with no
   * arguments passes an empty list.
   */
  fun setAudioTrackListsValue(vararg value: AbstractIdItem) {
    audioTrackListsValue.setItems(listOf(*value))
  }

  constructor() : this(null)

  /**
   * CREATOR restores the settings from a Parcel via the Parcel constructor.
   */
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UiConfigAudio>
        = object : Parcelable.Creator<UiConfigAudio> {
      override fun createFromParcel(source: Parcel) = UiConfigAudio(source)
      override fun newArray(size: Int) = arrayOfNulls<UiConfigAudio>(size)
    }
  }
}
