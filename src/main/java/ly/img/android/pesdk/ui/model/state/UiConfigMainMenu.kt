/*
 * Holds the editor's main-menu settings: the tool list, the quick option bar, an optional initial
 * tool id and the single-tool flags, each kept in a DelegatedProperty. populateToolsAndOptions
 * fills in defaults. Outside the video product it turns the video-only quick options into space
 * items, and when no tools were set it adds one ToolItem for each licensed feature whose panel
 * class loads. It then calls updateSingleToolState, which writes into UiStateMenu whether one tool
 * should open directly. Instances travel through a Parcel via the parcel constructor and CREATOR,
 * and they report that their state is not persisted.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.FilterToolPanel
import ly.img.android.pesdk.ui.panels.FocusToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.OverlayToolPanel
import ly.img.android.pesdk.ui.panels.StickerToolPanel
import ly.img.android.pesdk.ui.panels.ObviLixToolPanel
import ly.img.android.pesdk.ui.panels.TextToolPanel
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.transform.R
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList
import reflection.ClassAccess

/**
 * You can put all settings about the PhotoEditor main menu in here
 */
open class UiConfigMainMenu : ImglySettings, Parcelable {

  /**
   * Defaults to null, so no initial tool is set. Within this class it is only returned by the two
   * getters and checked by updateSingleToolState to decide whether to log a warning.
   */
  private var initialToolValue: String? by DelegatedProperty(null, String::class.java, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)


  /**
   * The JvmName gives this function a JVM name apart from the getter generated for the delegated
   * property of the same base name.
   */
  @JvmName("getInitialToolValue2")
  internal fun getInitialToolValue(): String? = initialToolValue

  /** [getInitialToolValue] under the short name the editor activity calls. */
  fun C(): String? = initialToolValue

  /**
   * Starts empty. populateToolsAndOptions adds default tools only while it is still empty, so any
   * tools set beforehand replace the whole default list rather than being merged into it.
   */
  private val toolList: DataSourceIdItemList<ToolItem> by DelegatedProperty(DataSourceIdItemList<ToolItem>(), DataSourceIdItemList::class.java, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)

  @JvmName("getToolList2")
  internal fun getToolList(): DataSourceIdItemList<ToolItem> = toolList

  /** [getToolList] under the short name the editor activity calls. */
  fun I(): DataSourceIdItemList<ToolItem> = toolList

  /**
   * Defaults to true, but on its own it does not turn single-tool mode on (see isSingleToolUse).
   */
  private var singleToolUse: Boolean by DelegatedProperty(true, Boolean::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)
  /**
   * All three conditions must hold. For example, ["imgly_tool_filter"] gives true,
   * ["imgly_tool_text"] gives false because that id is not allowed, and two tools give false. The
   * && short-circuits, so first() is only reached when the list holds exactly one item and cannot
   * throw on an empty list.
   */
  fun isSingleToolUse(): Boolean =
    singleToolUse && (toolList.size == 1) && singleToolAllowedIds.contains(toolList.first().id)

  /** [isSingleToolUse] under the short name the editor activity and its handlers call. */
  fun J(): Boolean = isSingleToolUse()

  /** Whether closing the editor with unsaved changes asks for confirmation first. */
  var showConfirmCloseDialog: Boolean by DelegatedProperty(true, Boolean::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)

  /**
   * The ids of [ToolItem] which are allowed as single tools.
   */
  val singleToolAllowedIds: Set<String> = arrayOf(
    "imgly_tool_composition",
    "imgly_tool_trim",
    "imgly_tool_transform",
    "imgly_tool_filter",
    "imgly_tool_adjustment",
    "imgly_tool_focus",
    "imgly_tool_overlay",
    "imgly_tool_brush").toSet()

  /**
   * Sets UiStateMenu.singleToolShown to the single tool's id, or to null to clear it. It reads the
   * current toolList, so it is only meaningful once the list is final; populateToolsAndOptions
   * calls it as its last step.
   */
  fun updateSingleToolState() {
    getStateModel(UiStateMenu::class.java).singleToolShown = if (isSingleToolUse()) toolList.first().id else null
    // The warning is logged only when an initial tool is set while single tool mode is on.
    if (initialToolValue != null && isSingleToolUse()) {
      // The initial tool value is left unchanged here; only the log reports the conflict.
      Log.w("IMG.LY", "Initial tool is ignored while in single tool mode")
    }
  }

  /**
   * The quick option items of the menu bar, in groups separated by space items
   */
  private val quickOptionsList: DataSourceArrayList<OptionItem> by DelegatedProperty(DataSourceArrayList<OptionItem>().also {
    // Three groups are passed in: background removal with mute, then play/pause, then undo with
    // redo. The option ids 0 to 4 given here are the values populateToolsAndOptions matches on.
    SpaceItem.GroupSpacer.fillGroups(
      it as DataSourceArrayList<ly.img.android.pesdk.ui.panels.item.AbstractItem>,
      listOf(
        listOf(
          // background removal
          ToggleOption(4, R.string.pesdk_backgroundRemoval_button_name, ImageSource.create(R.drawable.imgly_icon_option_remove_background)),
          // mute / unmute
          ToggleOption(3, R.string.imgly_tool_mainmenu_title, ImageSource.create(R.drawable.imgly_icon_option_sound))),
        // play / pause
        listOf(ToggleOption(2, R.string.imgly_tool_mainmenu_title, ImageSource.create(R.drawable.imgly_icon_play_pause_option))),
        listOf(
          HistoryOption(0, R.drawable.imgly_icon_undo),
          HistoryOption(1, R.drawable.imgly_icon_redo))))
  }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Same JvmName reason as for getInitialToolValue.
   */
  @JvmName("getQuickOptionsList2")
  internal fun getQuickOptionsList(): DataSourceArrayList<OptionItem> = quickOptionsList
  /**
   * Declared final, so subclasses cannot change how defaults are filled. super runs first, before
   * the quick options and tools are adjusted here.
   */
  final override fun populateToolsAndOptions() {
    super.populateToolsAndOptions()

    // Disable the video-only options (mute, play/pause) for the PhotoEditor
    if (getProduct() != IMGLYProduct.VESDK) {
      // Matching items are replaced with a SpaceItem in place rather than removed. The list size
      // and the positions of the other items therefore stay the same, and the loop indices stay
      // valid while the loop writes.
      val optionsList = getQuickOptionsList()
      for (i in 0 until optionsList.size) {
        optionsList[i].let {
          // Ids 3 and 2 are the mute and play/pause toggles built above. Background removal (4)
          // and the history options (0, 1) are kept.
          if (it.optionId == 3 || it.optionId == 2) {
            optionsList[i] = SpaceItem()
          }
        }
      }
    }


    // Only an empty list receives defaults. Items are appended in the order of the checks below,
    // which becomes the menu order. For example, a video product with composition, audio,
    // transform and filter yields [composition, audio_overlay_options, transform, filter].
    if (getToolList().size == 0) {
      if (getProduct() == IMGLYProduct.VESDK) {
        var hasCompositionTool = false
        // Each tool is added only when its feature is licensed and ClassAccess.ensureLoaded
        // succeeds for its panel class. A NoClassDefFoundError is caught, so a missing panel
        // leaves that tool out instead of failing the whole setup.
        if (hasFeature(Feature.COMPOSITION)) try {
          ClassAccess.ensureLoaded(VideoCompositionToolPanel::class)
          getToolList().add(ToolItem(
            "imgly_tool_composition",
            R.string.imgly_tool_composition_title,
            ImageSource.create(R.drawable.imgly_icon_tool_video_composition)))
          // Set only after the add succeeded. The trim check below depends on it, so composition
          // and trim are never both added by this method.
          hasCompositionTool = true
        } catch (ignored: NoClassDefFoundError) {
        }

        // The trim tool is only added when the composition tool is not available
        if (hasFeature(Feature.TRIM) && !hasCompositionTool) {
          try {
            ClassAccess.ensureLoaded(VideoTrimToolPanel::class)
            getToolList().add(ToolItem("imgly_tool_trim",
              R.string.imgly_tool_trim_title,
              ImageSource.create(R.drawable.imgly_icon_tool_trim)))
          } catch (ignored: NoClassDefFoundError) {
          }
        }

        // The audio tool id is not in singleToolAllowedIds, so it can never trigger single-tool
        // mode.
        if (hasFeature(Feature.AUDIO)) {
          try {
            ClassAccess.ensureLoaded(AudioOverlayOptionsToolPanel::class)
            getToolList().add(ToolItem("imgly_tool_audio_overlay_options",
              R.string.imgly_tool_audio_overlay_title,
              ImageSource.create(R.drawable.imgly_icon_tool_audio)))
          } catch (ignored: NoClassDefFoundError) {
          }
        }

      }
      // These checks run for every product, after any video-only tools.
      if (hasFeature(Feature.TRANSFORM)) {
        try {
          ClassAccess.ensureLoaded(TransformToolPanel::class)
          // TRANSFORM_TOOL_ID holds the same string as the transform entry in
          // singleToolAllowedIds.
          getToolList().add(ToolItem(TRANSFORM_TOOL_ID,
            R.string.pesdk_transform_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_transform)))
        } catch (ignored: NoClassDefFoundError) {
        }
      }
      if (hasFeature(Feature.FILTER)) {
        try {
          ClassAccess.ensureLoaded(FilterToolPanel::class)
          getToolList().add(ToolItem("imgly_tool_filter",
            R.string.imgly_tool_filter_title,
            ImageSource.create(R.drawable.imgly_icon_tool_filters)))
        } catch (ignored: NoClassDefFoundError) {
        }
      }
      if (hasFeature(Feature.ADJUSTMENTS)) {
        try {
          ClassAccess.ensureLoaded(AdjustmentToolPanel::class)
          getToolList().add(ToolItem("imgly_tool_adjustment",
            R.string.imgly_tool_adjustment_title,
            ImageSource.create(R.drawable.imgly_icon_tool_adjust)))
        } catch (ignored: NoClassDefFoundError) {
        }
      }
      if (hasFeature(Feature.FOCUS)) {
        try {
          ClassAccess.ensureLoaded(FocusToolPanel::class)
          getToolList().add(ToolItem("imgly_tool_focus",
            R.string.imgly_tool_focus_title,
            ImageSource.create(R.drawable.imgly_icon_tool_focus)))
        } catch (ignored: NoClassDefFoundError) {
        }
      }
      // Sticker, text, text design and frame are also absent from singleToolAllowedIds, so a list
      // made of only one of them does not open a single tool.
      if (hasFeature(Feature.STICKER)) {
        try {
          ClassAccess.ensureLoaded(StickerToolPanel::class)
          getToolList().add(ToolItem("imgly_tool_sticker_selection",
            R.string.imgly_tool_sticker_selection_title,
            ImageSource.create(R.drawable.imgly_icon_tool_sticker)))
        } catch (ignored: NoClassDefFoundError) {
        }
      }
      if (hasFeature(Feature.TEXT)) {
        try {
          ClassAccess.ensureLoaded(TextToolPanel::class)
          getToolList().add(ToolItem("imgly_tool_text",
            R.string.pesdk_text_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_text)))
        } catch (ignored: NoClassDefFoundError) {
        }
      }
      if (hasFeature(Feature.TEXT_DESIGN)) {
        try {
          ClassAccess.ensureLoaded(ObviLixToolPanel::class)
          getToolList().add(ToolItem("imgly_tool_text_design",
            R.string.pesdk_textDesign_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_text_design)))
        } catch (ignored: NoClassDefFoundError) {
        }
      }
      if (hasFeature(Feature.OVERLAY)) {
        try {
          ClassAccess.ensureLoaded(OverlayToolPanel::class)
          getToolList().add(ToolItem("imgly_tool_overlay",
            R.string.imgly_tool_overlay_title,
            ImageSource.create(R.drawable.imgly_icon_tool_overlay)))
        } catch (ignored: NoClassDefFoundError) {
        }
      }
      if (hasFeature(Feature.FRAME)) {
        try {
          ClassAccess.ensureLoaded(FrameOptionToolPanel::class)
          getToolList().add(ToolItem("imgly_tool_frame",
            R.string.imgly_tool_frame_replacement_title,
            ImageSource.create(R.drawable.imgly_icon_tool_frame)))
        } catch (ignored: NoClassDefFoundError) {
        }
      }
      if (hasFeature(Feature.BRUSH)) {
        try {
          ClassAccess.ensureLoaded(BrushToolPanel::class)
          getToolList().add(ToolItem("imgly_tool_brush",
            R.string.imgly_tool_brush_title,
            ImageSource.create(R.drawable.imgly_icon_tool_brush)))
        } catch (ignored: NoClassDefFoundError) {
        }
      }
    }


    // Runs whether the tool list was just filled or was set beforehand, so singleToolShown always
    // reflects the final list.
    updateSingleToolState()

  }

  /**
   * Final and always false, so this settings object opts out of persisted state.
   */
  final override fun shouldPersistState(): Boolean = false

  /**
   * Chains to the parcel constructor with null.
   */
  constructor() : this(null)
  /**
   * The parcel, possibly null, is handed to ImglySettings, which restores the delegated values
   * from it.
   */
  constructor(parcel: Parcel?) : super(parcel)

  companion object {

    // JvmField exposes CREATOR as a static field on the class, the form Android's Parcelable
    // lookup expects.
    @JvmField
    val CREATOR: Parcelable.Creator<UiConfigMainMenu> = object : Parcelable.Creator<UiConfigMainMenu> {
      override fun createFromParcel(parcel: Parcel): UiConfigMainMenu = UiConfigMainMenu(parcel)
      // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
      override fun newArray(size: Int): Array<UiConfigMainMenu?> = arrayOfNulls(size)
    }

    /**
     * The id string of the transform tool panel
     */
    val TRANSFORM_TOOL_ID = "imgly_tool_transform"
  }

}
