/*
 * Brush panel settings: the colour list, an optional default brush colour, hardness and size
 * limits, the quick option bar and the brush option list. Each value is a delegated property that
 * starts from the defaults shown, uses the PRIMITIVE revert strategy and raises no change events.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.BrushColorOption
import ly.img.android.pesdk.ui.panels.item.BrushOption
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.QuickOptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.utils.DataSourceArrayList

open class UiConfigBrush(parcel: Parcel?) : ImglySettings(parcel) {

  /**
   * The list is typed as AbstractIdItem, so it can hold both the pipette and the colour items.
   */
  val colorList by DelegatedProperty(
      DataSourceArrayList<AbstractIdItem>(0).apply {
        // The pipette item is placed first, ahead of every preset colour.
        add(ColorPipetteItem())
        // The preset colours are shared with the text, sticker and text design panels.
        addAll(presetColorItems(withTransparent = false))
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

  /**
   * This starts as null, and the type is the boxed Int class so the property can hold null.
   */
  var defaultBrushColor by DelegatedProperty<Int?>(null, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, emptyArray(), null, null, null, null, null)
  /**
   * Hardness bounds run from 0.01 to 1 and size bounds from 0 to 1/8 (0.125); in these defaults
   * each minimum stays below its maximum.
   */
  val maximumHardness by DelegatedProperty(1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, emptyArray(), null, null, null, null, null)
  val minimumHardness by DelegatedProperty(0.01f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, emptyArray(), null, null, null, null, null)
  val maximumSize by DelegatedProperty(1f / 8f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, emptyArray(), null, null, null, null, null)
  val minimumSize by DelegatedProperty(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, emptyArray(), null, null, null, null, null)

  val quickOptionList by DelegatedProperty(
      DataSourceArrayList<OptionItem>(0).apply {
        add(QuickOptionItem(
                7,
                R.string.pesdk_undo_and_redo,
                ImageSource.create(R.drawable.imgly_icon_delete)
            )
        )
        // Toggle 6 is framed by two SpaceFillItem entries. It sits between the id 7 option with
        // its 48 spacer and the history pair.
        add(SpaceItem(48))
        add(SpaceFillItem())
        add(ToggleOption(
                6,
                R.string.pesdk_show_original_title,
                ImageSource.create(R.drawable.imgly_icon_to_front)
            )
        )

        add(SpaceFillItem())

        // Undo uses id 3 and redo uses id 2, matching their icons.
        add(HistoryOption(3, R.drawable.imgly_icon_tool_undo))
        add(HistoryOption(2, R.drawable.imgly_icon_tool_redo))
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

  val optionList by DelegatedProperty(
      DataSourceArrayList<BrushOption>(0).apply {
        // The colour option comes first, followed by the soft brush with id 1 and the eraser with
        // id 5.
        add(BrushColorOption())
        add(
            BrushOption(
                1,
                R.string.pesdk_brush_menu_brushshape_soft_title,
                ImageSource.create(R.drawable.imgly_icon_option_stroke)
            )
        )
        add(
            BrushOption(
                5,
                R.string.pesdk_brush_menu_brushshape_erase_title,
                ImageSource.create(R.drawable.imgly_icon_option_eraser)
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

  constructor() : this(null)

  /**
   * CREATOR restores the settings from a Parcel via the Parcel constructor.
   */
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UiConfigBrush>
        = object : Parcelable.Creator<UiConfigBrush> {
      override fun createFromParcel(source: Parcel) = UiConfigBrush(source)
      override fun newArray(size: Int) = arrayOfNulls<UiConfigBrush>(size)
    }
  }

}
