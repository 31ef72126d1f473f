/*
 * Shows a horizontal list of ObviLix items from UiConfigObviLix and applies the tapped one to the
 * selected ObviLix layer. onAttached fills the adapter, remembers the selected layer and
 * highlights the entry whose id matches that layer's config. refresh repeats that highlighting for
 * the currently selected layer. A click looks the item's id up in AssetConfig's ObviLix map,
 * stores it in the UI state, assigns it to the layer, dispatches the config event and gives the
 * layer a new seed. The list slides in and out over 300 ms.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import androidx.annotation.Keep

import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.text_design.layout.ObviLix
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.model.state.UiConfigObviLix
import ly.img.android.pesdk.ui.model.state.UiStateObviLix
import ly.img.android.pesdk.ui.panels.item.ObviLixItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.PanelAnimatorListener

/**
 * Depicts text design list, updates the text design of the selected text design layer
 */
open class ObviLixLayoutToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

    private val uiStateObviLix = stateHandler[UiStateObviLix::class]
    private val layerSettings = stateHandler[LayerListSettings::class]
    private val uiConfig = stateHandler[UiConfigObviLix::class]
    /**
     * Assigned in onAttached, so setSelection called before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var obviLixList: DataSourceIdItemList<ObviLixItem>
    private val assetConfig = stateHandler[AssetConfig::class]

    // Views
    private var optionsListView: HorizontalListView? = null
    private var listAdapter: DataSourceAdapter? = null
    /**
     * Snapshot used only for highlighting; it keeps its last value when the selected layer is not
     * an ObviLix layer, because it is only overwritten with non-null values.
     */
    private var currentDesignSettings: ObviLixLayerSettings? = null

    /**
     * Read anew on each access, so clicks always act on the layer selected at that moment rather
     * than on the snapshot.
     */
    private val currentObviLixSettings: ObviLixLayerSettings?
        get() = layerSettings.selectedLayer as? ObviLixLayerSettings

    public override fun createExitAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()
        // The exit slide distance is the list height, or the whole panel height when the list view
        // was not found.
        animatorSet.playTogether(ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f), ObjectAnimator.ofFloat(panelView, "translationY", 0f, (optionsListView?.height
                ?: panelView.height).toFloat()))
        animatorSet.addListener(PanelAnimatorListener(panelView))
        animatorSet.duration = 300
        return animatorSet
    }

    @SuppressLint("ObjectAnimatorBinding")
    public override fun createShowAnimator(panelView: View): Animator {
        // Local copy keeps the null check valid for the smart cast; when it is null the set has no
        // children and only its 300 ms duration.
        val optionsViewSave = optionsListView
        val animatorSet = AnimatorSet()
        if (optionsViewSave != null) {
            // The list starts one full list height below its resting place and fades in while
            // moving up.
            animatorSet.playTogether(ObjectAnimator.ofFloat(optionsViewSave, "alpha", 0f, 1f), ObjectAnimator.ofFloat(optionsViewSave, "translationY", optionsViewSave.height.toFloat(), 0f))
            animatorSet.addListener(PanelAnimatorListener(optionsViewSave))
        }
        animatorSet.duration = 300
        return animatorSet
    }

    public override fun getHistorySettings(): Array<Class<out Settings<*>>>? {
        return arrayOf(LayerListSettings::class.java)
    }

    public override fun getLayoutResource() = LAYOUT

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        // Must come before setSelection, which reads this list.
        obviLixList = uiConfig.obviLixList

        optionsListView = panelView.findViewById(R.id.options)
        listAdapter = DataSourceAdapter().apply {
            setData(obviLixList)
            setOnItemClickListener(ObviLixItemClickListener())
        }
        currentObviLixSettings?.let { currentDesignSettings = it }

        // The selection is put on the adapter before the adapter is attached to the list view.
        setSelection()
        optionsListView?.run {
            adapter = listAdapter
        }
    }

    override fun refresh() {
        currentObviLixSettings?.let {
            currentDesignSettings = it
            setSelection()
        }
    }

    public override fun onDetached() {
        // Nothing to dispose.
    }

    fun setSelection() {
        val list = obviLixList
        // Returns silently when there is no snapshot or its config is null; the version part is
        // dropped so the id can match list entries.
        val id = currentDesignSettings?.stickerConfigValue?.idWithoutVersion ?: return
        // An id with no matching entry leaves the current highlight as it was.
        val item = list.findById(id, false) ?: return
        listAdapter?.setSelection(item)
        optionsListView?.scrollToEntity(item, false, true)

        // Reached only when a matching entry was found and highlighted.
        saveLocalState()
    }

    /**
     * Handles selection of text design list item from list
     */
    inner class ObviLixItemClickListener : DataSourceAdapter.OnItemClickListener<ObviLixItem> {
        override fun onItemClick(item: ObviLixItem) {
            val selectedItem: ObviLixItem? = item
            val obviLixSettings = currentObviLixSettings
            if (obviLixSettings != null && selectedItem != null) {
                // An id missing from the asset map ends the click without touching the UI state or
                // the layer.
                val newConfig = assetConfig
                        .getAssetMap(ObviLix::class.java)
                        .getById(selectedItem.id) ?: return

                uiStateObviLix.obviLixId = newConfig.id

                obviLixSettings.stickerConfigValue = newConfig
                // The config is assigned before the event is sent, so the layer already holds the
                // new value when the event goes out.
                obviLixSettings.dispatchEvent("ObviLixLayerSettings.CONFIG", false)
                // The seed comes from System.nanoTime(), so tapping the same design again still
                // sets a different seed.
                obviLixSettings.setSeed(System.nanoTime())

                saveLocalState()
            }
        }
    }

    companion object {
        /**
         * Option Id for undo option
         */
        const val OPTION_UNDO = 3
        /**
         * Option Id for redo option
         */
        const val OPTION_REDO = 4
        /**
         * Option Id for delete option
         */
        const val OPTION_DELETE = 2
        /**
         * The Tool id of the Panel.
         */
        const val TOOL_ID = "imgly_tool_text_design_layout"
        /**
         * The Layout resource of the Panel.
         */
        private val LAYOUT = R.layout.imgly_panel_text_design_layout
    }
}
