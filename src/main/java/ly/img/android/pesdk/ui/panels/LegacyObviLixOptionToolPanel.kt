package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.text_design.layout.ObviLix
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.model.state.UiConfigObviLix
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateObviLix
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ObviLixInvertOption
import ly.img.android.pesdk.ui.panels.item.ObviLixItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.PanelAnimatorListener

/**
 * This is the custom Panel that allows to add, delete, move one
 * Text Design to the view.
 * Allows to undo the last change and redo it back.
 * Switching the color of the Text Design background.
 *
 * @param stateHandler the stateHandler where all states from PESDKs should get stored
 */
@SuppressWarnings("WeakerAccess", "unused")
open class LegacyObviLixOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    private val layerSettings = stateHandler.getStateModel(LayerListSettings::class.java)
    private val uiConfig = stateHandler.getStateModel(UiConfigObviLix::class.java)
    private val assetConfig = stateHandler.getStateModel(AssetConfig::class.java)
    private val uiStateObviLix = stateHandler.getStateModel(UiStateObviLix::class.java)

    private lateinit var optionsListView: HorizontalListView
    private var quickOptionListView: HorizontalListView? = null

    private lateinit var obviLixList: DataSourceIdItemList<ObviLixItem>
    private lateinit var listAdapter: DataSourceAdapter
    private lateinit var quickListAdapter: DataSourceAdapter
    private var currentDesignSettings: ObviLixLayerSettings? = null

    private var quickOptionList: ArrayList<OptionItem>? = null

    override fun getHistorySettings(): Array<Class<out Settings<*>>>? {
        return arrayOf(LayerListSettings::class.java)
    }

    override fun onAttached(context: Context, rootView: View) {
        super.onAttached(context, rootView)

        obviLixList = uiConfig.obviLixItems

        optionsListView = rootView.findViewById(R.id.imgly_panel_tool_text_design_layout_list_options)
        quickOptionListView = rootView.findViewById(R.id.imgly_panel_tool_text_design_layout_quick_options)

        listAdapter = DataSourceAdapter()
        listAdapter.setItems(obviLixList)
        listAdapter.onItemClickListener = ObviLixClickListener()

        val currentDesignSettings = layerSettings.selectedLayer
        if (currentDesignSettings is ObviLixLayerSettings) {
            this.currentDesignSettings = currentDesignSettings
        }
        // Runs only after the selected layer has been captured, since setSelection() does nothing
        // while currentDesignSettings is null.
        setSelection()

        quickOptionListView?.also { listView ->

            quickOptionList = createQuickOptionList()
            quickListAdapter = DataSourceAdapter().apply {
                // The list is assigned on the line above and is never null at this point.
                setItems(quickOptionList!!)
                onItemClickListener = OptionClickListener()
                listView.adapter = this
            }
            quickOptionList?.forEach { optionItem ->
                if (optionItem is ObviLixInvertOption) {
                    // Throws if the panel is attached while the selected layer is not a Text
                    // Design layer, because both the settings and the inverted flag are
                    // force-unwrapped here.
                    optionItem.inverted = this.currentDesignSettings!!.isObviLixInverted!!
                }
            }
        }

        optionsListView?.also { listView ->
            listView.adapter = listAdapter
        }


    }

    open fun createQuickOptionList(): ArrayList<OptionItem> = uiConfig.quickOptions


    override fun onDetached() {}

    override fun getLayoutResource(): Int {
        return R.layout.imgly_panel_tool_text_design_layout_legacy
    }

    override fun createShowAnimator(rootView: View): Animator {
        val animator = AnimatorSet()
        animator.playTogether(
                ObjectAnimator.ofFloat(optionsListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(optionsListView, "translationY", optionsListView.height.toFloat(), 0f),
                ObjectAnimator.ofFloat(quickOptionListView, "translationY", quickOptionListView!!.height.toFloat(), 0f)
        )
        // The listener receives both views so the two lists are animated and restored together.
        animator.addListener(PanelAnimatorListener(optionsListView, quickOptionListView))
        animator.duration = 300
        return animator
    }

    override fun createExitAnimator(rootView: View): Animator {
        val animator = AnimatorSet()
        animator.playTogether(
                ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(rootView, "translationY", 0f, optionsListView.height.toFloat())
        )
        animator.addListener(PanelAnimatorListener(rootView))
        animator.duration = 300
        return animator
    }

    override fun onBeforeDetach(rootView: View, forced: Boolean): Int {
        // Deactivates the selected Text Design, in its layer holder too, before the panel leaves
        // the screen.
        getCurrentObviLixSettings()?.setActive(false, true)
        return super.onBeforeDetach(rootView, forced)
    }

    override fun refresh() {
        // When the selected layer is not a Text Design, the previous settings and list selection
        // are kept unchanged.
        val currentDesignSettings = layerSettings.selectedLayer
        if (currentDesignSettings is ObviLixLayerSettings) {
            this.currentDesignSettings = currentDesignSettings
            setSelection()
        }
    }

    /**
     * Call this to open the ObviLixPanel from other Options of this tool.
     */
    open fun addObviLix() {
        getMenuState().openMenuItem("imgly_tool_text_design")
    }


    /**
     * Call this to toggle the inverted background of the current Text Design.
     *
     * @see ObviLixLayerSettings.setInverted
     */
    open fun setInvertedBackground(item: ObviLixInvertOption) {
        currentDesignSettings!!.apply {
            // Flips the stored flag and then mirrors the new value on the option item, so the icon
            // always shows the layer's state.
            setInverted(!(isObviLixInverted!!))
            item.inverted = isObviLixInverted!!
        }

        // Redraws only this option row after its inverted state has changed.
        quickListAdapter.updateItem(item)
    }

    /**
     * Call this if the fronted Text Design should be moved to the fronted of the Text Designs
     * on view.
     *
     * @see LayerListSettings.bringToFront
     */
    open fun bringStickerToFront() {
        getCurrentObviLixSettings()?.also {
            layerSettings.bringToFront(it)
            // Moving a layer to the front is saved as a local step that undo and redo can step
            // through.
            saveLocalState()
        }
    }

    /**
     * Call this if the fronted Text Design should be disabled/deleted.
     *
     * @see LayerListSettings.removeLayer
     */
    open fun deleteObviLix() {
        getCurrentObviLixSettings()?.also {
            layerSettings.removeLayer(it)
            // The layer is gone after removal, so the change is saved as an end state.
            saveEndState()
        }
    }

    /**
     * Open the TextEdit when a Text Design view is double tapped
     */
    open fun onDoubleTapped() {
        if (isAttached) {
            // The history state is saved before switching to text edit, so the edit starts from a
            // stored point.
            saveEndState()
            openTextEdit()
        }
    }

    /**
     * Open the text edit options
     */
    open fun openTextEdit() {
        getMenuState().openMenuItem("imgly_tool_text_design")
    }

    /**
     * Selects and scrolls to the list item of the current Text Design.
     */
    open fun setSelection() {
        currentDesignSettings?.also {
            val id = it.stickerConfigValue!!.idWithoutVersion
            // Designs are matched by their id without a version, so any version of a design
            // selects the same list item.
            val item = obviLixList.findById(id, false)

            listAdapter.setSelection(item)
            item?.let { optionsListView.scrollToItem(it) }
        }
    }

    /**
     * Listens for Text Design clicks and applies the chosen design to the current layer.
     */
    inner class ObviLixClickListener : DataSourceAdapter.OnItemClickListener<DataSourceInterface> {
        override fun onItemClick(dataSourceItem: DataSourceInterface) {
            dataSourceItem as ObviLixItem
            val currentDesignSettings = getCurrentObviLixSettings()
            val currentObviLix = assetConfig.getAssetMap(ObviLix::class.java).getById(dataSourceItem.id)

            if (currentDesignSettings != null && currentObviLix != null) {
                // Remembers the chosen design id before the layer's config is replaced.
                uiStateObviLix.revertedKey = currentObviLix.id
                currentDesignSettings.stickerConfigValue = currentObviLix
                // Notifies listeners of the config change right after the new design has been
                // assigned.
                currentDesignSettings.dispatchEvent("ObviLixLayerSettings.CONFIG", false)
                // A new seed for the switched design.
                currentDesignSettings.setSeed(System.nanoTime())

                saveLocalState()
            }
        }
    }

    /**
     * Listens for Option clicks on this panel
     */
    inner class OptionClickListener : DataSourceAdapter.OnItemClickListener<DataSourceInterface> {
        override fun onItemClick(dataSourceItem: DataSourceInterface) {
            dataSourceItem as OptionItem
            when (dataSourceItem.optionId) {
                // The invert option id must belong to a ObviLixInvertOption, otherwise this
                // cast throws.
                OPTION_INVERT -> setInvertedBackground(dataSourceItem as ObviLixInvertOption)
                OPTION_TO_FRONT -> bringStickerToFront()
                OPTION_DELETE -> deleteObviLix()
                OPTION_UNDO -> undoLocalState()
                OPTION_REDO -> redoLocalState()
                OPTION_ADD -> addObviLix()
            }
        }

    }

    open fun getMenuState(): UiStateMenu = stateHandler.getStateModel(UiStateMenu::class.java)

    /**
     * Makes the QuickOption only visible while this Panel is in front
     */
    open fun changeQuickOptionVisibility(menuState: UiStateMenu) {
        // INVISIBLE keeps the list's space in the layout, so the panel does not shift when another
        // panel comes to the front.
        quickOptionListView?.visibility = if (menuState.activePanel === this) View.VISIBLE else View.INVISIBLE
    }


    /**
     * Saves the local state if the current menu entry belongs to this panel class.
     */
    open fun saveHistoryOnTouchEnd(menuState: UiStateMenu) {
        // Saves only when the current save state belongs to this exact runtime class; a subclass
        // compares with its own class.
        if (menuState.menu.panelClass == javaClass) {
            saveLocalState()
        }
    }


    /**
     * Enables the to-front option only if the selected layer is not the top layer.
     */
    open fun onLayerOrderChange() {
        quickOptionList?.forEach {
            if (it is ToggleOption) {
                if (it.optionId == OPTION_TO_FRONT) {
                    // When the selected layer is already on top, the option is disabled because
                    // bringing it to the front would change nothing.
                    it.enabled = !layerSettings.isTopLayer(layerSettings.selectedLayer)
                }
                // Every ToggleOption is redrawn here, not only the to-front option.
                quickListAdapter.updateItem(it)
            }
        }
    }

    /**
     * Updates the enabled state of the Undo and Redo options.
     */
    open fun onHistoryChanged(state: HistoryState) {
        quickOptionList?.forEach { optionItem ->
            if (optionItem is ToggleOption) {
                if (optionItem.optionId == OPTION_REDO || optionItem.optionId == OPTION_UNDO) {
                    optionItem.enabled = (
                            when (optionItem.optionId) {
                                // Each option is enabled only while at least one step can be
                                // undone or redone.
                                OPTION_REDO -> state.canRedo(1)
                                OPTION_UNDO -> state.canUndo(1)
                                else -> false
                            })
                }
                quickListAdapter.updateItem(optionItem)
            }
        }
    }

    /**
     * Returns null when no layer is selected or the selected layer is of another type.
     */
    open fun getCurrentObviLixSettings(): ObviLixLayerSettings? = layerSettings.selectedLayer as? ObviLixLayerSettings


    companion object {
        /**
         * Action id's
         */
        const val OPTION_INVERT = 0
        const val OPTION_TO_FRONT = 1
        const val OPTION_DELETE = 2
        const val OPTION_UNDO = 3
        const val OPTION_REDO = 4
        const val OPTION_ADD = 5

        /**
         * The tool ID of this panel.
         */
        const val TOOL_ID = "imgly_tool_text_design_layout_legacy"
    }
}
