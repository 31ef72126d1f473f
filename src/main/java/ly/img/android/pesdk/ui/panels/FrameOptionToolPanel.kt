/*
 * Lets the user adjust the frame that is already applied: on attach it activates FrameSettings,
 * fills a main option list and a quick option list from UiConfigFrame, and routes clicks from both
 * lists to onItemClick. Choosing the width or opacity option sets seekBarMode. updateSeekBarView
 * then animates the slider's range, value and visibility, and moves the quick list along with the
 * slider. While a mode is active, slider changes are written straight into FrameSettings, and
 * releasing the thumb saves a local history state. onHistoryChanged and onLayerOrderChange enable
 * or disable the quick options. If the frame id is "imgly_frame_none" on attach, the frame picker
 * panel is opened instead.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.model.constants.FrameOptionsSeekBarMode
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.PanelAnimatorListener

/**
 * Acts as the click listener for both option lists and as the slider's seek listener, so option
 * ids must not clash between the two lists.
 */
open class FrameOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceAdapter.OnItemClickListener<OptionItem>, SeekSlider.OnSeekListener {

    private val frameSettings = stateHandler.getStateModel(FrameSettings::class.java)
    private val uiConfig = stateHandler.getStateModel(UiConfigFrame::class.java)
    private val layerSettings = stateHandler.getStateModel(LayerListSettings::class.java)
    private var listAdapter: DataSourceAdapter? = null
    private var quickListAdapter: DataSourceAdapter? = null
    private var seekBar: SeekSlider? = null
    private lateinit var optionsListView: HorizontalListView
    private lateinit var quickOptionListView: HorizontalListView
    private var quickOptionList: ArrayList<OptionItem>? = null
    private var optionsList: ArrayList<OptionItem>? = null

    /**
     * Property the slider currently edits; NONE hides the slider. As a field it outlives a detach,
     * so onAttached can restore the slider and the highlighted option.
     */
    private var seekBarMode = FrameOptionsSeekBarMode.NONE
    /**
     * Kept so the next updateSeekBarView call can cancel a running animation before it starts a
     * new one on the same properties.
     */
    private var currentSeekBarAnimation: AnimatorSet? = null

    /**
     * Frame width in FrameSettings; the slider writes here in WIDTH mode and reads it back as its
     * target value.
     */
    var width: Float
        get() = frameSettings?.frameWidth ?: Float.POSITIVE_INFINITY
        set(value) {
            frameSettings?.frameWidth = value
        }

    /**
     * Frame opacity in FrameSettings, used the same way as width in OPACITY mode.
     */
    var opacity: Float
        get() = frameSettings?.frameOpacity ?: Float.POSITIVE_INFINITY
        set(value) {
            frameSettings?.frameOpacity = value
        }

    override fun getLayoutResource(): Int =
        LAYOUT

    override fun getHistorySettings(): Array<Class<out Settings<*>>> =
        arrayOf(FrameSettings::class.java, LayerListSettings::class.java)

    override val historyLevel: Int
        get() = 1

    override fun onAttached(context: Context, authority: View) {
        super.onAttached(context, authority)

        seekBar = authority.findViewById(R.id.seekBar)
        optionsListView = authority.findViewById(R.id.optionList)
        quickOptionListView = authority.findViewById(R.id.quickOptionList)

        // Paired with the setActive(false, true) call in onBeforeDetach.
        frameSettings.setActive(true, true)

        // There is no frame to adjust, so the panel switches straight to the frame picker.
        if ("imgly_frame_none" == frameSettings.frameConfig.id) {
            stateHandler.getStateModel(UiStateMenu::class.java).openTool(FrameToolPanel.TOOL_ID)
        }

        // The slider starts invisible and pushed down by its own height, and the quick list gets
        // the same offset. updateSeekBarView later slides both back to 0 together. The -1..1 range
        // is only a placeholder until a mode sets its own min and max.
        seekBar?.let {
            it.setOnSeekBarChangeListener(this)
            it.rangeMin = -1f
            it.rangeMax = 1f
            it.setSteps(SCALE_VALUE_STEPS)
            it.alpha = 0f
            it.translationY = it.height.toFloat()
            quickOptionListView.translationY = it.height.toFloat()
        }

        val listAdapter = DataSourceAdapter()
        this.listAdapter = listAdapter

        val optionsList = createOptionList()
        this.optionsList = optionsList

        listAdapter.setData(optionsList)
        listAdapter.itemClickListener = this
        optionsListView.adapter = listAdapter

        val adapter = DataSourceAdapter()
        quickListAdapter = adapter

        val quickOptionList = createQuickOptionList()
        this.quickOptionList = quickOptionList

        adapter.setData(quickOptionList)
        adapter.itemClickListener = this
        quickOptionListView.adapter = adapter

        // Re-attached with a mode still active: show the slider again and highlight the option
        // whose id equals the mode's id.
        if (seekBarMode != FrameOptionsSeekBarMode.NONE) {
            updateSeekBarView()
            for (optionItem in optionsList) {
                if (optionItem.optionId == seekBarMode.id) {
                    listAdapter.setSelection(optionItem)
                    break
                }
            }
        }
    }

    /**
     * Acts as a toggle: choosing the active mode again gives NONE. For example, tapping opacity
     * twice shows and then hides the slider.
     */
    private fun setSeekBarMode(newSeekBarMode: FrameOptionsSeekBarMode) {
        seekBarMode = if (seekBarMode == newSeekBarMode) {
            FrameOptionsSeekBarMode.NONE
        } else {
            newSeekBarMode
        }
        updateSeekBarView()
    }

    override fun onBeforeDetach(authority: View, forced: Boolean): Int {
        frameSettings.setActive(false, true)
        return super.onBeforeDetach(authority, forced)
    }

    override fun onDetached() {

    }

    /**
     * Rebuilds only the main list, because createOptionList depends on whether the current frame
     * has a fixed width. The quick list stays as it is.
     */
    override fun refresh() {
        super.refresh()
        val optionsList = createOptionList()
        this.optionsList = optionsList
        val listAdapter = listAdapter
        listAdapter?.setData(optionsList)
    }

    /**
     * In NONE mode slider events are ignored, so a fading slider cannot change settings.
     */
    override fun onOnSeekBarValueChange(seekBar: SeekSlider, value: Float) {
        when (seekBarMode) {
            FrameOptionsSeekBarMode.WIDTH -> width = value
            FrameOptionsSeekBarMode.OPACITY -> opacity = value
            else -> {
            }
        }
    }

    /**
     * A history state is saved only when the thumb is released, not on each value change.
     */
    override fun onOnSeekBarThumbLeaved(seekBar: SeekSlider, value: Float) {
        saveLocalState()
    }

    /**
     * Returned as is, unlike createOptionList, which builds a new DataSourceArrayList and removes
     * items from that.
     */
    fun createQuickOptionList(): ArrayList<OptionItem> {
        return uiConfig.quickOptionsList
    }

    fun createOptionList(): ArrayList<OptionItem> {
        val optionList = DataSourceArrayList(uiConfig.optionList)

        if (frameSettings.frameConfig.hasFixedWidth) {
            // The selected frame does not allow changing its width
            for (optionItem in optionList) {
                // Id 3 is the option that onItemClick maps to WIDTH mode. Removing it means
                // fixed-width frames never show a width slider.
                if (optionItem.optionId == 3) {
                    optionList.remove(optionItem)
                    break
                }
            }
        }
        return optionList
    }

    fun replaceCurrentFrame() {
        stateHandler.getStateModel(UiStateMenu::class.java).openTool(FrameToolPanel.TOOL_ID)
    }

    /**
     * Enables redo (id 1) and undo (id 2) only if the history has a state at level 1, the same
     * level historyLevel returns. Every ToggleOption is redrawn. quickListAdapter is set in
     * onAttached before quickOptionList, so the !! holds once the list exists.
     */
    fun onHistoryChanged(historyState: HistoryState) {
        quickOptionList?.let {
            for (optionItem in it) {
                if (optionItem is ToggleOption) {
                    // 1: redo, 2: undo
                    when (optionItem.optionId) {
                        1,
                            2 -> {
                            optionItem.enabled = when (optionItem.optionId) {
                                1 -> historyState.hasRedoState(1)
                                2 -> historyState.hasUndoState(1)
                                else -> true
                            }
                        }
                    }
                    quickListAdapter!!.refreshItem(optionItem)
                }
            }
        }
    }

    /**
     * Runs after the layer order changes. Every ToggleOption is redrawn, and only the
     * bring-to-front entry changes its enabled state.
     */
    fun onLayerOrderChange() {
        quickOptionList?.let {
            for (optionItem in it) {
                if (optionItem is ToggleOption) {
                    // Bring-to-front is disabled while the frame layer is already on top.
                    if (optionItem.optionId == OPTION_TO_FRONT) {
                        optionItem.enabled = !layerSettings.isTopLayer(frameSettings)
                    }
                    quickListAdapter!!.refreshItem(optionItem)
                }
            }
        }
    }

    /**
     * Ids: 0 brings the frame layer to front, 1 redoes, 2 undoes, 3 edits width, 4 edits opacity,
     * 5 opens the frame picker. Any other id does nothing.
     */
    override fun onItemClick(optionItem: OptionItem) {
        when (optionItem.optionId) {
            OPTION_TO_FRONT -> frameSettings.getSettingsModel(LayerListSettings::class.java).bringToFront(frameSettings)
            2 -> undoLocalState()
            1 -> redoLocalState()
            5 -> {
                // Open frame panel
                replaceCurrentFrame()
                // This always ends in NONE: if NONE is already active the toggle keeps NONE, and
                // otherwise it switches to NONE.
                setSeekBarMode(FrameOptionsSeekBarMode.NONE)
            }
            4 -> {
                // Allow opacity change
                setSeekBarMode(FrameOptionsSeekBarMode.OPACITY)
                // setSeekBarMode runs first, so the slider for the new mode exists before the snap
                // point is cleared.
                seekBar!!.setSnapValue(null)
            }
            3 -> {
                // Allow width change
                setSeekBarMode(FrameOptionsSeekBarMode.WIDTH)
                val value = frameSettings.frameConfig.defaultWidth
                seekBar!!.setSnapValue(
                    if (value > 0) {
                        value
                    } else {
                        null
                    })
            }
        }
    }

    fun changeQuickOptionVisibility(selectedToolMenu: UiStateMenu) {
        // quickOptionListView is lateinit and only assigned in onAttached, so calls made before
        // attach are skipped.
        if (::quickOptionListView.isInitialized) {
            quickOptionListView.visibility = if (selectedToolMenu.currentPanel == this) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    /**
     * Fades both lists in together and slides the main list up from its own height to 0, over 300
     * ms.
     */
    override fun createShowAnimator(pivotView: View): Animator {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(optionsListView, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(optionsListView, "translationY",
                optionsListView.height.toFloat(), 0f))
        animatorSet.addListener(PanelAnimatorListener(optionsListView, quickOptionListView))
        animatorSet.duration = 300
        return animatorSet
    }

    /**
     * Fades pivotView out and slides it down by the main list's height.
     */
    override fun createExitAnimator(pivotView: View): Animator {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(pivotView, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(pivotView, "translationY", 0f, optionsListView.height.toFloat()))
        animatorSet.addListener(PanelAnimatorListener(pivotView))
        animatorSet.duration = 300
        return animatorSet
    }

    /**
     * The target value comes from the active mode, or 0 for NONE. If the slider is already showing
     * and its value, min or max differs from the target by more than 0.1, all three are animated
     * with the fade. Otherwise they are set at once and only alpha and offsets animate. For
     * example, switching from width to opacity while the slider shows animates its range.
     */
    fun updateSeekBarView() {
        val seekBar = seekBar ?: return

        val realValue = when (seekBarMode) {
            FrameOptionsSeekBarMode.WIDTH -> width
            FrameOptionsSeekBarMode.OPACITY -> opacity
            FrameOptionsSeekBarMode.NONE -> 0f
            else -> throw RuntimeException("Unhandled SeekBar mode")
        }

        // True whenever any mode is active, that is, whenever the slider should end up shown.
        val seekBarModeChanged = seekBarMode != FrameOptionsSeekBarMode.NONE

        // The cancelled animation's listener sets its cancel flag, so it does not apply its end
        // visibility or value.
        currentSeekBarAnimation?.cancel()
        currentSeekBarAnimation = null

        val animatorSet = AnimatorSet()
        if (seekBarModeChanged && seekBar.alpha > 0.01f && (Math.abs(seekBar.value - realValue) > 0.1f
                || Math.abs(seekBar.min - seekBarMode.min) > 0.1f
                || Math.abs(seekBar.max - seekBarMode.max) > 0.1f)) {

            animatorSet.playTogether(
                ObjectAnimator.ofFloat(seekBar, "min",
                    seekBar.min,
                    seekBarMode.min),
                ObjectAnimator.ofFloat(seekBar, "max",
                    seekBar.max,
                    seekBarMode.max),
                ObjectAnimator.ofFloat(seekBar, "value",
                    seekBar.value,
                    realValue),
                ObjectAnimator.ofFloat(seekBar, "alpha",
                    seekBar.alpha,
                    if (!seekBarModeChanged) 0f else 1f),
                ObjectAnimator.ofFloat(seekBar, "translationY",
                    seekBar.translationY, if (seekBarModeChanged) 0f else seekBar.height.toFloat()),
                ObjectAnimator.ofFloat(quickOptionListView, "translationY",
                    seekBar.translationY, if (seekBarModeChanged) 0f else seekBar.height.toFloat()))
        } else {
            if (seekBarMode != FrameOptionsSeekBarMode.NONE) {
                seekBar.min = seekBarMode.min
                seekBar.max = seekBarMode.max
                seekBar.value = realValue
            }

            animatorSet.playTogether(
                ObjectAnimator.ofFloat(seekBar, "alpha",
                    seekBar.alpha, if (!seekBarModeChanged) 0f else 1f),
                ObjectAnimator.ofFloat(seekBar, "translationY",
                    seekBar.translationY, if (seekBarModeChanged) 0f else seekBar.height.toFloat()),
                ObjectAnimator.ofFloat(quickOptionListView, "translationY",
                    seekBar.translationY, if (seekBarModeChanged) 0f else seekBar.height.toFloat()))
        }

        val finalRealValue = realValue

        animatorSet.addListener(object : Animator.AnimatorListener {
            var cancel: Boolean = false

            override fun onAnimationCancel(animation: Animator) {
                cancel = true
            }

            // After a normal end, a slider that faded to alpha 0 becomes INVISIBLE and its value
            // is set exactly to the target.
            override fun onAnimationEnd(animation: Animator) {
                if (!cancel) {
                    this@FrameOptionToolPanel.seekBar!!.visibility = if (this@FrameOptionToolPanel.seekBar!!.alpha == 0f) {
                        View.INVISIBLE
                    } else {
                        View.VISIBLE
                    }
                    this@FrameOptionToolPanel.seekBar!!.value = finalRealValue
                }
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            // The slider is made visible at the start so that a fade-in can be seen.
            override fun onAnimationStart(animation: Animator) {
                this@FrameOptionToolPanel.seekBar!!.visibility = View.VISIBLE
            }
        })
        animatorSet.duration = 300
        currentSeekBarAnimation = animatorSet
        animatorSet.start()

        // Passes the slider's screen top minus its current offset, which is where it rests once
        // slid in, or -1 when no mode is active.
        if (seekBarModeChanged) {
            val tempLocation = IntArray(2)
            seekBar.getLocationOnScreen(tempLocation)
            updateStageOverlapping((tempLocation[1] - seekBar.translationY).toInt())
        } else {
            updateStageOverlapping(-1)
        }
    }

    companion object {
        private const val LAYOUT = R.layout.imgly_panel_tool_frame_option
        /**
         * Public because onLayerOrderChange and onItemClick match the bring-to-front option by
         * this id.
         */
        const val OPTION_TO_FRONT = 0

        private const val SCALE_VALUE_STEPS = 100
        const val TOOL_ID = "imgly_tool_frame"
    }
}
