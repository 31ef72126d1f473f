/*
 * Runs the option panel for the selected ObviLix layer. On attach it binds the option list from
 * UiConfigObviLix and, if its view exists, a quick option list, each to its own DataSourceAdapter.
 * Both adapters route clicks through OptionClickListener, which maps an item's optionId to an
 * action. Actions either save local state and open another menu through UiStateMenu, or change
 * LayerListSettings and save state. currentDesignSettings caches the selected layer and
 * textColorOption caches the color item; updateConfig copies the layer color into that item, so it
 * has an effect only once both are set.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import androidx.annotation.Keep
import androidx.annotation.LayoutRes

import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.model.state.UiConfigObviLix
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ObviLixColorOptionItem
import ly.img.android.pesdk.ui.panels.item.ObviLixInvertOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.PanelAnimatorListener

open class ObviLixOptionToolPanel @Keep constructor(
  stateHandler: StateHandler
) : AbstractToolPanel(stateHandler) {

  /**
   * Adapter for the main option list; it is refreshed per item by updateConfig.
   */
  private var listAdapter: DataSourceAdapter? = null
  /**
   * Adapter for the quick list; it is refreshed by the toggle, history and invert handlers.
   */
  private var quickListAdapter: DataSourceAdapter? = null

  private lateinit var optionList: DataSourceArrayList<OptionItem>
  private var optionsListView: HorizontalListView? = null

  private lateinit var quickOptionList: ArrayList<OptionItem>
  private var quickOptionListView: HorizontalListView? = null

  /**
   * Source of the selected layer, which all layer actions in this panel read.
   */
  private val layerSettings = stateHandler[LayerListSettings::class.java]
  private val uiConfig = stateHandler[UiConfigObviLix::class]
  private val menuState = stateHandler[UiStateMenu::class]

  private var textColorOption: ObviLixColorOptionItem? = null

  /**
   * Names LayerListSettings as the settings class tied to this panel's history.
   */
  override fun getHistorySettings(): Array<Class<out Settings<*>>> =
    arrayOf(LayerListSettings::class.java)

  /**
   * Set from the selection on attach, where it may become null. refresh replaces it only when an
   * ObviLix layer is selected.
   */
  private var currentDesignSettings: ObviLixLayerSettings? = null

  @LayoutRes
  override fun getLayoutResource(): Int =
    LAYOUT

  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)
    optionList = uiConfig.optionsState
    optionsListView = panelView.findViewById(R.id.imgly_option_choose_list)
    quickOptionListView = panelView.findViewById(R.id.imgly_quick_option_list)

    val listAdapter = DataSourceAdapter()
    listAdapter.setDataSource(optionList)
    // all option listener
    listAdapter.onItemClickListener = OptionClickListener()
    this.listAdapter = listAdapter

    currentDesignSettings = layerSettings.selectedLayer as? ObviLixLayerSettings
    // textColorOption may still be unset on the first attach, so the color is pushed again once
    // it is cached below.
    updateConfig()

    val quickOptionListView = quickOptionListView
    if (quickOptionListView != null) {
      quickOptionList = createQuickOptionList()
      val quickAdapter = DataSourceAdapter()
      quickAdapter.setDataSource(quickOptionList)
      // quick option listener
      quickAdapter.onItemClickListener = OptionClickListener()
      this.quickListAdapter = quickAdapter

      quickOptionListView.adapter = quickAdapter

      // Each invert item shows the layer's inverted flag, and false when no ObviLix layer is
      // selected.
      for (item in quickOptionList) {
        when (item) {
          is ObviLixInvertOption -> item.inverted = currentDesignSettings?.isObviLixInverted  == true
        }
      }
    }

    optionsListView?.adapter = listAdapter
    // Only the last item with the color id is kept, and it is null if that item is not a
    // ObviLixColorOptionItem.
    for (item in optionList) {
      if (item.optionId == OPTION_COLOR) {
        textColorOption = item as? ObviLixColorOptionItem
      }
    }
    // textColorOption is now known, so this call pushes the layer color into it.
    updateConfig()
  }

  /**
   * You can override this method to create your own quick option list for this panel
   */
  open fun createQuickOptionList(): ArrayList<OptionItem> {
    // Returns the list held by uiConfig itself rather than a new list, so the enabled and inverted
    // flags set later are written into that config state.
    return uiConfig.quickOptionsState
  }

  override fun onDetached() {}

  override fun onBeforeDetach(panelView: View, revertChanges: Boolean): Int {
    // Deactivates the selected ObviLix layer before the base class handles the detach.
    getCurrentObviLixSettings()?.setActive(false, true)
    return super.onBeforeDetach(panelView, revertChanges)
  }


  fun onDoubleTapped() {
    if (isAttached) {
      // Ends the current history step before switching to the text editor menu.
      saveEndState()
      openTextEdit()
    }
  }

  fun openTextEdit() {
    menuState.openMenu("imgly_tool_text_design")
  }

  fun changeQuickOptionVisibility(menuState: UiStateMenu) {
    // INVISIBLE rather than GONE, so the quick list keeps its layout space while another panel is
    // active.
    quickOptionListView?.visibility = if (menuState.activePanel === this) View.VISIBLE else View.INVISIBLE
  }


  @SuppressLint("ObjectAnimatorBinding")
  override fun createShowAnimator(panelView: View): Animator {
    // Show all panels
    val animatorSet = AnimatorSet()

    val optionList = optionsListView
    val quickList = quickOptionListView

    // Animates whichever lists exist. If neither exists, the set is empty but still gets its
    // duration.
    when {
      optionList != null && quickList != null -> {
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(optionList, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(quickList, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(optionList, "translationY", optionList.height.toFloat(), 0f),
            ObjectAnimator.ofFloat(quickList, "translationY", quickList.height.toFloat(), 0f)
        )
        // Each list slides up from one own height below, for example from 120 px to 0, while
        // fading in.
        animatorSet.addListener(PanelAnimatorListener(optionList, quickList))
      }
      optionList != null -> {
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(optionList, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(optionList, "translationY", optionList.height.toFloat(), 0f)
        )
        animatorSet.addListener(PanelAnimatorListener(optionList))
      }
      quickList != null -> {
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(quickList, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(quickList, "translationY", quickList.height.toFloat(), 0f)
        )
        animatorSet.addListener(PanelAnimatorListener(quickList))
      }
    }

    animatorSet.duration = 300
    return animatorSet
  }

  override fun createExitAnimator(panelView: View): Animator {
    // Hide all views
    val animatorSet = AnimatorSet()
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(panelView, "translationY", 0f, (optionsListView ?: panelView).height.toFloat())
    )
    animatorSet.addListener(PanelAnimatorListener(panelView))
    animatorSet.duration = 300
    return animatorSet
  }

  override fun refresh() {
    (layerSettings.selectedLayer as? ObviLixLayerSettings)?.let {
      currentDesignSettings = it
      updateConfig() }
  }

  private fun getCurrentObviLixSettings(): ObviLixLayerSettings? {
    return layerSettings.selectedLayer as? ObviLixLayerSettings
  }

  fun bringStickerToFront() {
    bringToFront()
  }

  open fun bringToFront() {
    getCurrentObviLixSettings()?.let {
      // Moves the layer to the top, then records the change in local history.
      layerSettings.bringToFront(it)
      saveLocalState()
    }
  }

  fun onLayerOrderChange() {
    for (item in quickOptionList) {
      if (item is ToggleOption) {
        if (item.optionId == OPTION_TO_FRONT) {
          // The to-front toggle is disabled while the selected layer is already the top layer.
          item.enabled = !layerSettings.isTopLayer(layerSettings.selectedLayer)
        }
        // Every ToggleOption is redrawn, not only the to-front item.
        quickListAdapter?.updateItem(item)
      }
    }
  }

  fun onHistoryChanged(historyState: HistoryState) {
    for (item in quickOptionList) {
      if (item is ToggleOption) {
        if (item.optionId == OPTION_REDO || item.optionId == OPTION_UNDO) {
          // An UNDO item is enabled only if canUndo(1) holds, and a REDO item only if canRedo(1)
          // holds. For example, with one undo step and no redo, undo is on and redo is off.
          item.enabled = item.optionId == OPTION_REDO && historyState.canRedo(1) ||
              item.optionId == OPTION_UNDO && historyState.canUndo(1)
        }
        quickListAdapter?.updateItem(item)
      }
    }
  }

  fun addObviLix() {
    menuState.showMenu("imgly_tool_text_design")
  }


  open fun selectDuration() {
    // Saves local state before moving to the submenu; selectColor and selectLayout do the same.
    saveLocalState()
    menuState.openMenu("imgly_tool_sprite_duration")
  }

  open fun selectColor() {
    saveLocalState()
    menuState.openMenu("imgly_tool_text_design_color")
  }

  open fun selectLayout() {
    saveLocalState()
    menuState.openMenu("imgly_tool_text_design_layout")
  }


  fun deleteObviLix() {
    getCurrentObviLixSettings()?.let {
      // Removes the layer and closes the history step with saveEndState. Nothing happens when no
      // ObviLix layer is selected.
      layerSettings.removeLayer(it)
      saveEndState()
    }
  }

  fun setInvertedBackground(optionItem: ObviLixInvertOption) {
    currentDesignSettings?.apply {
      // Flips the layer flag, then reads it back into the item, so the item shows false when no
      // layer is cached.
      setInverted(!isObviLixInverted)
    }
    optionItem.inverted = currentDesignSettings?.isObviLixInverted == true
    quickListAdapter?.updateItem(optionItem)
  }

  fun updateConfig() {
    // Exits without any change until a layer has been cached.
    val stickerSettings = currentDesignSettings ?: return
    val option = textColorOption
    if (option != null) {
      option.color = stickerSettings.color
      listAdapter?.updateItem(option)
    }
  }

  fun saveHistoryOnTouchEnd(menuState: UiStateMenu) {
    // Saves only when the active menu's panel class is exactly this runtime class; the menu of a
    // superclass or subclass does not match.
    if (menuState.menu.panelClass == this::class.java) {
      saveLocalState()
    }
  }


  inner class OptionClickListener : DataSourceAdapter.OnItemClickListener<DataSourceInterface?> {
    override fun onItemClick(dataSourceItem: DataSourceInterface?) {
      // A null item or an unknown id does nothing.
      when ((dataSourceItem as OptionItem?)?.optionId) {
        OPTION_COLOR -> selectColor()
        OPTION_LAYOUT -> selectLayout()
        OPTION_DURATION -> selectDuration()
        OPTION_ADD -> addObviLix()
        OPTION_TO_FRONT -> bringStickerToFront()
        OPTION_DELETE -> deleteObviLix()
        OPTION_REDO -> redoLocalState()
        OPTION_UNDO -> undoLocalState()
        // The cast throws if an item with the invert id is not a ObviLixInvertOption.
        OPTION_INVERT -> setInvertedBackground(dataSourceItem as ObviLixInvertOption)
      }
    }
  }

  companion object {
    /** The tool id of this panel. */
    const val TOOL_ID = "imgly_tool_text_design_options"

    /**
     * Option ids are matched against OptionItem.optionId in OptionClickListener and in the toggle
     * updates, so each must be distinct.
     */
    const val OPTION_INVERT = 0x00000000
    const val OPTION_TO_FRONT = 0x00000001
    const val OPTION_DELETE = 0x00000002
    const val OPTION_UNDO = 0x00000003
    const val OPTION_REDO = 0x00000004
    const val OPTION_ADD = 0x00000005
    const val OPTION_COLOR = 0x00000006
    const val OPTION_LAYOUT = 0x00000007
    const val OPTION_DURATION = 0x00000008

    @LayoutRes
    private val LAYOUT = R.layout.imgly_panel_filter
  }
}
