/*
 * Holds the shared layer-option panel. On attach, the subclass's option list and the fixed quick
 * option list each get a DataSourceAdapter that reports clicks back to this panel. Subclasses send
 * quick option ids to onQuickOptionClick, which edits the layer list through layerSettings and
 * saves history. onLayerOrderChange and onHistoryChanged only flip the enabled flag of matching
 * toggle items and push each change to the quick list adapter. The show and exit animators slide
 * the panel by the option list's height while fading it.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.PanelAnimatorListener
import us.calrivo.R

/**
 * What the option panels of a selected layer (sticker, text) share: the option list and the quick
 * options (bring to front, delete, undo, redo) in one layout, the quick options' state and the
 * slide-in and slide-out animations.
 */
abstract class LayerOptionToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceAdapter.OnItemClickListener<OptionItem> {

    protected val layerSettings = stateHandler[LayerListSettings::class.java]
    protected val menuState = stateHandler[UiStateMenu::class]

    protected var optionList: DataSourceArrayList<OptionItem> = DataSourceArrayList()
    protected var quickOptionList: DataSourceArrayList<OptionItem> = DataSourceArrayList()
    protected var listAdapter: DataSourceAdapter? = null
    protected var quickListAdapter: DataSourceAdapter? = null
    protected var optionsListView: HorizontalListView? = null
    protected var quickOptionListView: HorizontalListView? = null

    /** The layer the panel works on, when the selected layer is of the panel's kind. */
    protected abstract val currentLayerSettings: AbsLayerSettings?

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_sticker_options

    /**
     * Names LayerListSettings as the only settings class in this panel's history.
     */
    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        // findViewById may give null here; later calls go through ?. so a missing list view only
        // leaves that list without an adapter.
        optionsListView = panelView.findViewById(R.id.optionList)
        quickOptionListView = panelView.findViewById(R.id.quickOptionList)

        // super.onAttached runs first, so the subclass's createOptionList already sees an attached
        // panel.
        optionList = createOptionList()
        listAdapter = DataSourceAdapter().also {
            it.setDataSource(optionList)
            it.setOnItemClickListener(this)
            optionsListView?.adapter = it
        }
        // Both adapters use this panel as click listener, so subclass option ids must differ from
        // 5, 6, 8 and 9, or a subclass option would be handled as a quick option.
        quickOptionList = createQuickOptionList()
        quickListAdapter = DataSourceAdapter().also {
            it.setDataSource(quickOptionList)
            it.setOnItemClickListener(this)
            quickOptionListView?.adapter = it
        }
    }

    /** The options of the panel's layer kind. */
    abstract fun createOptionList(): DataSourceArrayList<OptionItem>

    /** The quick options: bring to front, delete, undo, redo. */
    open fun createQuickOptionList(): DataSourceArrayList<OptionItem> = DataSourceArrayList<OptionItem>().apply {
        add(ToggleOption(OPTION_TO_FRONT, R.string.imgly_sticker_option_to_front, R.drawable.imgly_icon_to_front))
        add(OptionItem(OPTION_DELETE, R.string.imgly_sticker_option_delete, ImageSource.create(R.drawable.imgly_icon_delete)))
        add(HistoryOption(OPTION_UNDO, R.drawable.imgly_icon_tool_undo))
        add(HistoryOption(OPTION_REDO, R.drawable.imgly_icon_tool_redo))
    }

    /**
     * Empty, so adapters, lists and view references stay set after detach.
     */
    override fun onDetached() {}

    override fun onBeforeDetach(panelView: View, revertChanges: Boolean): Int {
        // The current layer is deactivated before super.onBeforeDetach, and only when one of this
        // panel's kind is selected.
        currentLayerSettings?.setActive(false, true)
        return super.onBeforeDetach(panelView, revertChanges)
    }

    /** Runs a quick option (bring to front, delete, undo, redo); false for any other option. */
    protected fun onQuickOptionClick(optionId: Int): Boolean {
        // Each of the four quick ids returns true even when no layer is selected. For example,
        // delete with currentLayerSettings null removes nothing and still reports the click as
        // handled.
        when (optionId) {
            OPTION_TO_FRONT -> currentLayerSettings?.let {
                layerSettings.bringToFront(it)
                saveLocalState()
            }
            OPTION_DELETE -> currentLayerSettings?.let {
                layerSettings.removeLayer(it)
                // Delete saves with saveEndState, while bring to front saves with saveLocalState.
                saveEndState()
            }
            OPTION_UNDO -> undoLocalState()
            OPTION_REDO -> redoLocalState()
            else -> return false
        }
        return true
    }

    fun onLayerOrderChange() {
        for (item in quickOptionList) {
            if (item is ToggleOption && item.optionId == OPTION_TO_FRONT) {
                // Bring to front stays available only while the layer is not on top yet.
                item.enabled = layerSettings.isTopLayer(currentLayerSettings) != true
                quickListAdapter?.updateItem(item)
            }
        }
    }

    fun onHistoryChanged(historyState: HistoryState) {
        for (item in quickOptionList) {
            if (item is ToggleOption && (item.optionId == OPTION_UNDO || item.optionId == OPTION_REDO)) {
                // && binds tighter than ||, so each item tests only its own case. The redo item is
                // enabled when canRedo(1) holds, and the undo item when canUndo(1) holds.
                item.enabled = item.optionId == OPTION_REDO && historyState.canRedo(1) ||
                    item.optionId == OPTION_UNDO && historyState.canUndo(1)
                quickListAdapter?.updateItem(item)
            }
        }
    }

    /** The quick options show only while this panel is the active one. */
    fun changeQuickOptionVisibility(menuState: UiStateMenu) {
        // Compares by identity with the active panel. INVISIBLE keeps the list's space in the
        // layout.
        quickOptionListView?.visibility = if (menuState.activePanel === this) View.VISIBLE else View.INVISIBLE
    }

    /** A touch on the stage that ends while this panel is open is one undo step. */
    fun saveHistoryOnTouchEnd(menuState: UiStateMenu) {
        // Matches the exact runtime class only. A menu naming a superclass of this panel does not
        // save.
        if (menuState.menu.panelClass == this::class.java) {
            saveLocalState()
        }
    }

    override fun createShowAnimator(panelView: View): Animator = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(panelView, "translationY", (optionsListView ?: panelView).height.toFloat(), 0f)
        )
        addListener(PanelAnimatorListener(panelView))
        // Both animations run 300 ms.
        duration = 300
    }

    override fun createExitAnimator(panelView: View): Animator = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(panelView, "translationY", 0f, (optionsListView ?: panelView).height.toFloat())
        )
        addListener(PanelAnimatorListener(panelView))
        duration = 300
    }

    companion object {
        /**
         * Shared with subclasses, which build option lists that these ids must not clash with.
         */
        const val OPTION_TO_FRONT = 5
        const val OPTION_DELETE = 6
        const val OPTION_UNDO = 8
        const val OPTION_REDO = 9
    }
}
