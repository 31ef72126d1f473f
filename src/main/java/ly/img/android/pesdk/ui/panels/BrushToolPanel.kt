package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigBrush
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.BrushColorOption
import ly.img.android.pesdk.ui.panels.item.BrushOption
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.BrushToolPreviewView
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.TimeOutHelper
import ly.img.android.pesdk.utils.PanelAnimatorListener
import animation.SeekSliderAnimatorListener
import us.calrivo.R
import kotlin.math.min

/**
 * This is the Brush Tool Option Panel.
 * This panel contains the supported brush settings
 *
 */
open class BrushToolPanel @Keep constructor(stateHandler: StateHandler)
    : AbstractToolPanel(stateHandler),
        DataSourceAdapter.OnItemClickListener<OptionItem>,
        SeekSlider.OnSeekListener,
        TimeOutHelper.TimeOutListener<BrushToolPanel.TIMER> {

    /**
     * Internal id list for the different Action Types
     */
    enum class MODE(val value: Int) {
        NONE(OPTION_NONE),
        SIZE(OPTION_SIZE),
        HARDNESS(OPTION_HARDNESS)
    }

    private val uiBrushConfig = stateHandler.getState(UiConfigBrush::class.java)
    private var currentSeekMode = MODE.NONE
    private val editorShowState = stateHandler.findState(EditorShowState::class.java)
    private val layerSettings = stateHandler.getState(LayerListSettings::class.java)
    private val brushSettings = stateHandler.getState(BrushSettings::class.java)

    private var quickOptionListView: RecyclerView? = null
    private lateinit var quickListAdapter: DataSourceAdapter
    private var quickOptionList: ArrayList<OptionItem>? = null
    private var listView: HorizontalListView? = null
    private var seekBar: SeekSlider? = null


    private var brushSettingsPreviewView: BrushToolPreviewView? = null

    private lateinit var brushPopupTimeOut: TimeOutHelper<TIMER>
    private var brushPopup: View? = null
    private lateinit var listAdapter: DataSourceAdapter
    private lateinit var optionList: ArrayList<BrushOption>

    /**
     * Timers used by this panel
     */
    enum class TIMER {
        BRUSH_PREVIEW_POPUP
    }

    companion object {
        private val LAYOUT = R.layout.imgly_panel_tool_brush
        const val TOOL_ID = "imgly_tool_brush"

        const val OPTION_NONE = 0
        const val OPTION_SIZE = 1
        const val OPTION_REDO = 2
        const val OPTION_UNDO = 3
        const val OPTION_COLOR = 4
        const val OPTION_HARDNESS = 5
        const val OPTION_BRING_TO_FRONT = 6
        const val OPTION_DELETE = 7
    }

    init {
        // The color is chosen once. An existing colorId, for example from restored settings, is
        // kept.
        if (brushSettings.colorId == null) {
            val defaultColor = uiBrushConfig.defaultBrushColor
            val color = if (defaultColor == null) {
                // Without a default color, an empty list leaves nothing to pick from, so the panel
                // cannot be built.
                if (uiBrushConfig.colorList.size <= 0) {
                    throw RuntimeException("The UiConfigBrush.colorList is empty, please provide at minimum one item or set UiConfigBrush.setDefaultBrushColor(String id)")
                }
                // The first color that is not the pipette becomes the default brush color
                val colorAsset = (uiBrushConfig.colorList.firstOrNull { it is ColorItem && it !is ColorPipetteItem } as ColorItem?)?.data
                if (colorAsset != null) {
                    // The chosen color is also written back as the config default, so later panels
                    // reuse it without searching the list again.
                    colorAsset.color.also { uiBrushConfig.defaultBrushColor = it }
                } else {
                    -1
                }
            } else {
                defaultColor
            }
            brushSettings.colorId = color
        }
    }

    override fun getLayoutResource(): Int =
        LAYOUT

    override fun getHistorySettings(): Array<Class<out Settings<*>>> =
        arrayOf(BrushSettings::class.java)


    override fun onAttached(context: Context, rootView: View) {
        super.onAttached(context, rootView)
        // =============================================

        brushSettings.setActive(true, true)

        seekBar = rootView.findViewById(R.id.seekBar)
        listView = rootView.findViewById(R.id.optionList)
        brushPopup = rootView.findViewById(R.id.brushPreviewPopup)
        quickOptionListView = rootView.findViewById(R.id.quickOptionList)
        brushSettingsPreviewView = rootView.findViewById(R.id.brushToolPreview)

        brushPopupTimeOut = TimeOutHelper(TIMER.BRUSH_PREVIEW_POPUP)
        brushPopupTimeOut.listeners.add(this)

        brushPopup?.visibility = View.GONE

        // =============================================
        // Configure seek bar if found
        seekBar?.apply {
            alpha = 0f
            setMin(0f)
            setMax(100f)
            value = 100f
            setOnSeekBarChangeListener(this@BrushToolPanel)
            // Height is known only after layout, so the hidden offsets are set in a posted
            // runnable. Both views start pushed down by the seek bar height, which is where
            // updateSeekBarValues slides them up from.
            this.post {
                alpha = 0f
                // quickOptionListView may be missing from the layout, as the check below allows.
                seekBar!!.translationY = seekBar!!.height.toFloat()
                quickOptionListView?.translationY = seekBar!!.height.toFloat()
            }
        }

        // =============================================

        quickOptionListView = rootView.findViewById<HorizontalListView>(R.id.quickOptionList)
        if (quickOptionListView != null) {
            quickListAdapter = DataSourceAdapter()
            val quickOptions = createQuickOptionList()
            quickOptionList = quickOptions
            quickListAdapter.setItems(quickOptions)
            quickListAdapter.setOnItemClickListener(this)
            quickOptionListView?.adapter = quickListAdapter
        }
        // =============================================

        if (listView != null) {
            optionList = createOptionList()
            listAdapter = DataSourceAdapter()
            listAdapter.setItems(optionList)
            listAdapter.setOnItemClickListener(this)
            listView?.adapter = listAdapter
        }
        updateColorItem()

        // if a seek mode was activated, prepare it
        if (currentSeekMode != MODE.NONE) {
            updateSeekBarValues()

            // Select the option that belongs to the active seek mode
            for (item in optionList) {
                if (item.optionId == currentSeekMode.value) {
                    listAdapter.setSelection(item)
                    break
                }
            }
        }
    }

    override fun onBeforeDetach(rootView: View, revertChanges: Boolean): Int {
        // In-use is set to false before the base detach runs, matching the true set in onAttached.
        brushSettings.setActive(false, true)
        return super.onBeforeDetach(rootView, revertChanges)
    }

    override fun onDetached() {}

    /**
     * Select color tool
     */
     open fun selectColor() {
        stateHandler.findState(UiStateMenu::class.java).selectTool("imgly_tool_brush_color")
    }

    /**
     * This method creates the options list you can override the list and return your custom array
     */
    open fun createOptionList(): ArrayList<BrushOption> {
        return uiBrushConfig.optionList
    }

    /**
     * Same like the options list.
     * This list is horizontal displayed above the option list
     */
    open fun createQuickOptionList(): ArrayList<OptionItem> {
        return uiBrushConfig.quickOptionList
    }

    /**
     * Close the SeekBar slider and deselect the active option
     */
    open fun closeSeekBarSlider() {
        listAdapter.setSelection(null)
        currentSeekMode = MODE.NONE
        updateSeekBarValues()
    }

    /**
     * Update the brush preview and show its popup for a short time
     */
    open fun updateBrushPreview() {
        val rect = editorShowState.displayRect

        // The preview is scaled by the shorter viewport side times the editor zoom, divided by the
        // preview view's own scale. This makes the preview circle match the size the stroke will
        // have on the image.
        val scale = (min(rect.width(), rect.height()) *
                editorShowState.scale /
                brushSettingsPreviewView!!.relativeContext!!.minSide).toDouble()
        val size = brushSettings.size * scale

        brushSettingsPreviewView!!.setSize(size)
        brushSettingsPreviewView!!.setHardness(brushSettings.hardness)
        brushSettingsPreviewView!!.updateBrushPreview()
        brushSettingsPreviewView!!.postInvalidate()

        // The fade-in runs only from GONE, so repeated slider changes do not restart the
        // animation.
        if (brushPopup!!.visibility == View.GONE) {
            brushPopup!!.visibility = View.VISIBLE
            brushPopup!!.alpha = 0f


            val animatorSet = AnimatorSet()
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(brushPopup, "alpha", 0.0f, 1.0f))
            animatorSet.addListener(PanelAnimatorListener(brushPopup!!))
            animatorSet.duration = 300
            animatorSet.start()
        }

        // Each change pushes the hide deadline one second past the latest change, so the popup
        // stays open while the slider moves. onTimeOut hides it about one second after the last
        // change.
        brushPopupTimeOut.timeOutTime = System.currentTimeMillis() + 1000
        brushPopupTimeOut.startThread()
    }

    open fun hideBrushPreview() {

        if (brushPopup!!.visibility == View.VISIBLE) {
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(brushPopup, "alpha", brushPopup!!.alpha, 0.0f))
            animatorSet.addListener(PanelAnimatorListener(brushPopup!!))
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // GONE is set only when the fade ends, so updateBrushPreview sees the popup as
                    // visible until then and will not start a second fade-in during the fade-out.
                    brushPopup!!.visibility = View.GONE
                }
            })
            animatorSet.duration = 300
            animatorSet.start()
        }
    }

    open fun updateColorItem() {
        for (item in optionList) {
            if (item.optionId == OPTION_COLOR && item is BrushColorOption) {
                val brushSettings = brushSettings
                val selectedColor = brushSettings.color
                val optionItem = item

                optionItem.color = selectedColor
                listAdapter.updateItem(optionItem)
            }
        }
    }

    /**
     * Updates the undo and redo toggle states when the history changes.
     */
    open fun onHistoryButtonStateChanged(historyState: HistoryState) {
        quickOptionList?.let { quickOptions ->
            for (option in quickOptions) {
                if (option is ToggleOption) {
                    val toggleOption = option

                    if (toggleOption.optionId == OPTION_REDO || toggleOption.optionId == OPTION_UNDO) {
                        // A toggle is marked selected only when at least one step exists in its
                        // direction.
                        val state = (toggleOption.optionId == OPTION_REDO && historyState.canRedo(1))
                                || (toggleOption.optionId == OPTION_UNDO && historyState.canUndo(1))

                        toggleOption.enabled = state
                    }
                    quickListAdapter.updateItem(option)
                }
            }
        }
    }

    open fun onLayerOrderChange() {
        quickOptionList?.let { quickOptions ->
            for (quickOption in quickOptions) {
                if (quickOption is ToggleOption) {
                    val option = quickOption

                    if (option.optionId == OPTION_BRING_TO_FRONT) {
                        // Bring to front stays available only while the brush layer is not already
                        // on top.
                        option.enabled = layerSettings.isTopLayer(brushSettings) != true
                    }
                    quickListAdapter.updateItem(quickOption)
                }
            }
        }
    }

    override fun onItemClick(view: OptionItem) {
        when (view.optionId) {

        /** Undo local  */
            OPTION_UNDO -> {
                undoLocalState()
            }
        /** Redo local  */
            OPTION_REDO -> {
                redoLocalState()
            }
        /** prepare Size changing  */
            OPTION_SIZE -> {
                // Tapping the active size option a second time closes the slider instead of
                // opening it again.
                if (currentSeekMode == MODE.SIZE) {
                    closeSeekBarSlider()
                    // The return skips the updateSeekBarValues call at the end, which
                    // closeSeekBarSlider has already made.
                    return
                }
                currentSeekMode = MODE.SIZE
            }
        /** prepare Hardness changing  */
            OPTION_HARDNESS -> {
                if (currentSeekMode == MODE.HARDNESS) {
                    closeSeekBarSlider()
                    return
                }
                currentSeekMode = MODE.HARDNESS
            }
        /** prepare Color changing  */
            OPTION_COLOR -> {
                // Leaving seek mode means the shared call below hides the slider while the color
                // tool opens.
                selectColor()
                currentSeekMode = MODE.NONE
            }
        /** Bring the layer to front  */
            OPTION_BRING_TO_FRONT -> {
                // Closing the slider first keeps it from staying open over the reordered layer.
                closeSeekBarSlider()
                bringLayerToFront()
                // Saving right after the change records it as its own undo step.
                saveLocalState()
            }
        /** Delete the layer content  */
            OPTION_DELETE -> {
                deleteLayerContent()
                saveLocalState()
            }
        }
        // Every branch that does not return ends here, so the slider always matches
        // currentSeekMode after a click.
        updateSeekBarValues()
    }

    /**
     * This method delete the current layer content
     */
     open fun deleteLayerContent() {
        val brushSettings = this.brushSettings
        val painting = brushSettings.painting
        // The painting is cleared while its lock is held, and the finally releases the lock even
        // if clear throws.
        painting.chunks.apply {
            lock()
            try {
                clear()
            } finally {
                unlock()
            }
        }

        // The listeners (the brush layer) are told after the lock is released, so each one drops
        // what it derived from the cleared painting.
        painting.listeners.forEach {
            it.onRestored(painting)
        }
    }

    /**
     * Bring the current layer to the very front
     */
     open fun bringLayerToFront() {
        brushSettings.getSettingsModel(LayerListSettings::class.java).bringToFront(brushSettings)
    }

    /**
     * This method is called when the thumb of the seek bar is released
     *
     * @param seekBar The SeekBar whose thumb was released
     * @param value  The value of the seek bar
     */
    override fun onOnSeekBarThumbLeaved(seekBar: SeekSlider, value: Float) {
        // Do nothing
    }

    /**
     * This method is called when the value of the seek bar changes
     *
     * @param seekBar The SeekBar whose value changed
     * @param value  The new value of the seek bar
     */
    override fun onOnSeekBarValueChange(seekBar: SeekSlider, value: Float) {
        when (currentSeekMode) {
            MODE.SIZE -> {
                brushSettings.size = value
                updateBrushPreview()
            }
            MODE.HARDNESS -> {
                brushSettings.hardness = value
                updateBrushPreview()
            }
            else -> {
            }
        }
    }

    override fun refresh() {
        super.refresh()
    }

    /**
     * Saves the local state when a touch ends while this panel or the brush color panel is active
     *
     * @param menuState  The current State of the UI menu
     */
    open fun saveHistoryOnTouchEnd(menuState: UiStateMenu) {
        // A touch that ends while the color sub-tool is open still belongs to this brush session,
        // so it is saved too.
        if (menuState.currentTool().panelClass == javaClass ||
                menuState.currentTool().panelClass == ColorOptionBrushToolPanel::class.java) {
            saveLocalState()
        }
    }

    /**
     * Update SeekBars Values
     */
    // Update SeekBar Values to handle different mode ranges
    open fun updateSeekBarValues() {

        val seekBar = seekBar!!
        val min: Float
        val max: Float
        val value: Float
        val visible: Boolean
        val steps: Int

        when (currentSeekMode) {
            MODE.SIZE -> {
                val visibleRect = stateHandler.findState(EditorShowState::class.java).displayRect
                // Size is stored relative to the shorter viewport side, so 1 divided by that side
                // is the smallest size that still covers one pixel.
                min = Math.max(uiBrushConfig.minimumSize, 1f / min(visibleRect.width(), visibleRect.height()))
                max = uiBrushConfig.maximumSize
                value = brushSettings.size
                steps = 120
                visible = true
            }
            MODE.HARDNESS -> {
                // Hardness is never allowed below 0.01, even when hardnessMin is lower.
                min = Math.max(uiBrushConfig.minimumHardness, 0.01f)
                max = uiBrushConfig.maximumHardness
                value = brushSettings.hardness
                steps = 255
                visible = true
            }
            else -> {
                min = 0f
                max = 1f
                value = 0f
                visible = false
                steps = 200
            }
        }
        val set = AnimatorSet()

        // Apply the range of the active mode and animate the seekBar in
        if (visible) {
            // The relative thumb position is read before the range changes and then restored, so a
            // new min and max do not make the thumb jump. The value animator then moves it to the
            // real setting.
            val percentageValue = seekBar.percentageProgress
            with(seekBar) {
                setSteps(steps)
                setMin(min)
                setMax(max)
                percentageProgress = percentageValue
            }
            set.playTogether(
                    ObjectAnimator.ofFloat(seekBar, "value", seekBar.value, value),
                    ObjectAnimator.ofFloat(seekBar, "alpha", seekBar.alpha, 1f),
                    ObjectAnimator.ofFloat(seekBar, "translationY", seekBar.translationY, 0f),
                    ObjectAnimator.ofFloat(quickOptionListView, "translationY", seekBar.translationY, 0f)
            )
            val location = IntArray(2)
            seekBar.getLocationOnScreen(location)
            // Subtracting the running translation gives the seek bar's resting screen position, so
            // the stage overlap is right even while the bar is still sliding in.
            val theTranslationY = (location[1] - seekBar.translationY).toInt()
            updateStageOverlapping(theTranslationY)
        } else {
            set.playTogether(
                    ObjectAnimator.ofFloat(seekBar, "alpha", seekBar.alpha, 0f),
                    ObjectAnimator.ofFloat(seekBar, "translationY", seekBar.translationY, seekBar.height.toFloat()),
                    ObjectAnimator.ofFloat(quickOptionListView, "translationY", seekBar.translationY, seekBar.height.toFloat())
            )

            // -1 is passed when no seek mode is active, in place of a screen position.
            updateStageOverlapping(-1)
        }
        set.addListener(SeekSliderAnimatorListener(seekBar))
        set.interpolator = AccelerateDecelerateInterpolator()
        set.duration = 300
        set.start()
    }

    override fun onTimeOut(timer: TIMER) {
        hideBrushPreview()
    }

    /**
     * Will be called if this panel appears.
     * Fades the root view in and slides it up by the height of the option list.
     *
     * @param rootView
     * @return the show animator
     */
    override fun createShowAnimator(rootView: View): Animator {

        val animatorSet = AnimatorSet()
        // The panel slides up by the option list height while it fades in. This assumes listView
        // is present.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(rootView, "translationY", listView!!.height.toFloat(), 0f))
        animatorSet.addListener(PanelAnimatorListener(rootView))

        val menuState = stateHandler.findState(UiStateMenu::class.java)
        // No animation is used when this tool is already the current tool, for example when the
        // panel is attached again, so it shows at once without fading in a second time.
        animatorSet.duration = if (TOOL_ID == menuState.toolId) 0 else 300
        return animatorSet
    }

    /**
     * Will be called if this panel has to be exit.
     * Fades the root view out and slides it down by the height of the option list.
     *
     * @param rootView
     * @return the exit animator
     */

    override fun createExitAnimator(rootView: View): Animator {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(rootView, "translationY", 0f, listView!!.height.toFloat()))
        animatorSet.addListener(PanelAnimatorListener(rootView))
        animatorSet.duration = 300
        return animatorSet
    }

}
