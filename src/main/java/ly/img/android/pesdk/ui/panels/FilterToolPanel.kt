/*
 * Tool panel for picking a filter from a horizontal list and setting its intensity with a slider.
 * onAttached binds the list to the UiConfigFilter items, opens the folder that holds the current
 * filter, selects and scrolls to it, and loads the slider from FilterSettings. Clicking a
 * FilterItem looks its asset up in AssetConfig, stores it in FilterSettings and moves the slider
 * to the new asset's snap value and neutral point. The slider stays hidden for NoneFilterAsset.
 * Every slider move writes straight into FilterSettings, which is also the only state this panel
 * reports for history.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.filter.R
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.FilterItem
import ly.img.android.pesdk.ui.panels.item.FolderItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.PanelAnimatorListener

open class FilterToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceAdapter.OnItemClickListener<AbstractIdItem>, SeekSlider.OnSeekListener {
    private val filterSettings: FilterSettings = stateHandler.getState(FilterSettings::class.java)
    private val assetConfig: AssetConfig = stateHandler.getState(AssetConfig::class.java)

    private lateinit var listView: HorizontalListView
    private lateinit var listAdapter: DataSourceAdapter
    private var seekBar: SeekSlider? = null

    /**
     * Animates neutralStartPoint and value together, each from its current value to the target,
     * and does nothing if the layout has no slider.
     */
    private fun updateSeekBarValues(snapValue: Float, neutralStartPoint: Float) {
        val seekBar = seekBar
        if (seekBar != null) {
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(seekBar, "neutralStartPoint", seekBar.neutralStartPoint, neutralStartPoint),
                    ObjectAnimator.ofFloat(seekBar, "value", seekBar.value, snapValue)
                )
                start()
            }
        }
    }

    /**
     * The panel fades out while sliding down by the list's height. It reads listView, so it needs
     * onAttached to have run first.
     */
    override fun createExitAnimator(view: View): Animator = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(view, "translationY", 0f, listView.height.toFloat())
        )
        addListener(PanelAnimatorListener(view))
        duration = 300
    }

    override fun createShowAnimator(view: View): Animator = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(view, "translationY", listView.height.toFloat(), 0f)
        )
        addListener(PanelAnimatorListener(view))
        // If this tool is already the current one in UiStateMenu, the panel appears at once.
        // Otherwise it animates over 300 ms.
        duration = if (TOOL_ID == stateHandler.getState(UiStateMenu::class.java).currentToolId) {
            0
        } else {
            300
        }
    }

    override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf(FilterSettings::class.java)
    }

    /**
     * Nothing happens on release, because each intermediate value has already been stored by
     * onOnSeekBarValueChange.
     */
    override fun onOnSeekBarThumbLeaved(seekSlider: SeekSlider, newValue: Float) {

    }

    override fun onOnSeekBarValueChange(seekSlider: SeekSlider, newValue: Float) {
        filterSettings.filterIntensityValue = newValue
    }

    override fun getLayoutResource() = LAYOUT

    override fun onAttached(context: Context, root: View) {
        super.onAttached(context, root)
        seekBar = root.findViewById(R.id.seek_slider)
        listView = root.findViewById(R.id.list)
        val dataSource = stateHandler.getState(UiConfigFilter::class.java).itemList
        listAdapter = DataSourceAdapter()
        listAdapter.dataSource = dataSource
        listAdapter.itemClickListener = this

        // linking the settings
        val filterAsset = filterSettings.filterValue
        // This is null when the stored filter's id is not in the configured item list.
        val openItem = dataSource.findById(filterAsset.id, true)
        listAdapter.adapterItems?.let { adapterItems ->
            listAdapter.notifyItemRangeChanged(listAdapter.selectedPosition, 1, Any())

            if (openItem != null) {
                // Only the first folder whose sub-items contain the current filter is opened,
                // because the loop breaks on the first match.
                for (i in 0 until adapterItems.items.size) {
                    val categoryItem = adapterItems.getItem(i)
                    if (categoryItem is FolderItem && categoryItem.subItems.findById(openItem.id, false) != null) {
                        adapterItems.openFolder(categoryItem)
                        break
                    }
                }
            }

            listAdapter.selectedItem = openItem

            listAdapter.notifyItemRangeChanged(listAdapter.selectedPosition, 1, Any())
        }

        listView.adapter = listAdapter

        listAdapter.selectItem(openItem)
        val adapter = listView.adapter
        if (adapter is DataSourceAdapter) {
            val indexOfItem = adapter.adapterItems!!.indexOfItem(openItem)
            // An offset of 0 puts the selected item at the leading edge of the list.
            listView.linearLayoutManager.scrollToPositionWithOffset(indexOfItem, 0)
        }

        seekBar?.let { seekBar ->
            seekBar.minValue = 0f
            // The range 0 to 1 split into 255 steps gives one step of 1/255, about 0.0039.
            seekBar.maxValue = 1f
            seekBar.steps = INTENSITY_VALUE_STEPS
            seekBar.value = filterSettings.filterIntensityValue
            seekBar.setOnSeekBarChangeListener(this)
            // The slider starts pushed down by its own height, so it is hidden until
            // setSeekBarVisibility slides it in after the 300 ms delay.
            seekBar.translationY = seekBar.height.toFloat()
            setSeekBarVisibility(filterAsset !is FilterAsset.NoneFilterAsset, true)
        }
    }

    /**
     * Shows or hides the seek bar, optionally after a delay.
     */
    open fun setSeekBarVisibility(visible: Boolean, withDelay: Boolean) {
        // Both animations start from the slider's current alpha and translation, so a call made
        // mid-animation carries on from where the slider is.
        seekBar?.let { seekBar ->
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(seekBar, "alpha", seekBar.alpha, if (visible) 1f else 0f),
                    ObjectAnimator.ofFloat(
                        seekBar,
                        "translationY",
                        seekBar.translationY,
                        if (visible) 0f else seekBar.height.toFloat()
                    )
                )

                if (visible) {
                    // Subtracting translationY from the on-screen top gives the slider's resting
                    // top. For example, a screen y of 1500 mid-slide with translationY 120 gives
                    // 1380. A hidden slider reports -1 instead.
                    val location = IntArray(2)
                    seekBar.getLocationOnScreen(location)

                    updateStageOverlapping((location[1] - seekBar.translationY).toInt())
                } else {
                    updateStageOverlapping(-1)
                }

                addListener(PanelAnimatorListener(seekBar))

                if (withDelay) {
                    startDelay = 300
                }

                start()
            }
        }
    }

    /**
     * Clicks on anything other than a FilterItem, and ids that AssetConfig does not know, are
     * ignored.
     */
    override fun onItemClick(item: AbstractIdItem) {
        if (item is FilterItem) {
            assetConfig.getAssetById(FilterAsset::class.java, item.id)?.let { filterAsset ->
                val currentFilter = filterSettings.filterValue
                val snapValue = filterAsset.snapValue
                seekBar?.let { seekBar ->
                    seekBar.snapValue = snapValue
                    // When the snap value changes, the intensity is reset to it and the slider
                    // animates there. For example, going from snap 0.5 to 0.75 sets the intensity
                    // to 0.75. When the snap value is the same, the intensity is kept and only the
                    // neutral point jumps, without animation.
                    if (snapValue != currentFilter.snapValue) {
                        seekBar.snapValue = snapValue
                        filterSettings.filterIntensityValue = snapValue
                        updateSeekBarValues(snapValue, filterAsset.neutralStartPoint)
                    } else {
                        seekBar.neutralStartPoint = filterAsset.neutralStartPoint
                    }
                }

                // The intensity above is written before the filter itself changes.
                filterSettings.filterValue = filterAsset

                listView.scrollToItem(item)

                // The slider shows for every filter but NoneFilterAsset, which has no intensity,
                // and it shows or hides without delay.
                setSeekBarVisibility(filterAsset !is FilterAsset.NoneFilterAsset, false)
            }
        }
    }

    override fun onDetached() {

    }

    companion object {
        /**
         * This is the step count given to the intensity slider in onAttached.
         */
        private const val INTENSITY_VALUE_STEPS = 255
        const val TOOL_ID = "imgly_tool_filter"
        private val LAYOUT = R.layout.imgly_panel_tool_filters
    }

}
