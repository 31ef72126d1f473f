package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigFocus
import ly.img.android.pesdk.ui.panels.item.FocusOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.PanelAnimatorListener

/**
 * Tool panel of the focus tool: the focus modes of [UiConfigFocus] in a list (ids 0 no focus,
 * 1 radial, 2 mirrored, 3 linear, 4 gaussian, as [FocusOption] names them) and a slider for the blur
 * intensity, which is shown only while a mode other than "no focus" is chosen.
 */
open class FocusToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceAdapter.OnItemClickListener<FocusOption>, SeekSlider.OnSeekListener {

    private val focusSettings = stateHandler.getStateModel(FocusSettings::class.java)
    private val uiConfig = stateHandler.getStateModel(UiConfigFocus::class.java)

    private var listView: HorizontalListView? = null
    private var seekBar: SeekSlider? = null
    private var listAdapter: DataSourceAdapter? = null

    override fun getLayoutResource(): Int = LAYOUT

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(FocusSettings::class.java)

    override fun onAttached(context: Context, view: View) {
        super.onAttached(context, view)
        listView = view.findViewById(R.id.optionList)
        seekBar = view.findViewById<SeekSlider?>(R.id.seekBar)?.also { slider ->
            slider.minValue = 0f
            slider.maxValue = 1f
            slider.steps = INTENSITY_VALUE_STEPS
            slider.value = focusSettings.intensity
            slider.setOnSeekBarChangeListener(this)
            // Starts hidden; it shows once the current mode is known below.
            slider.alpha = 0f
        }

        val options = uiConfig.optionList
        val adapter = DataSourceAdapter()
        adapter.setData(options)
        adapter.setOnItemClickListener(this)
        listAdapter = adapter
        listView?.adapter = adapter

        val currentId = optionIdOf(focusSettings.focusMode)
        adapter.setSelection(options.firstOrNull { (it as? FocusOption)?.optionId == currentId })
        setSeekBarVisibility(focusSettings.focusMode != FocusSettings.MODE.NO_FOCUS)
    }

    override fun onDetached() {
        listAdapter = null
    }

    /** Picking an option switches the focus mode; the slider follows whether a blur is applied. */
    override fun onItemClick(data: FocusOption) {
        val mode = modeOf(data.optionId)
        focusSettings.focusMode = mode
        listAdapter?.setSelection(data)
        setSeekBarVisibility(mode != FocusSettings.MODE.NO_FOCUS)
        saveLocalState()
    }

    override fun onOnSeekBarValueChange(seekSlider: SeekSlider, value: Float) {
        focusSettings.intensity = value
    }

    /** One history step per drag: the state is saved when the thumb is let go. */
    override fun onOnSeekBarThumbLeaved(seekSlider: SeekSlider, value: Float) {
        saveLocalState()
    }

    private fun setSeekBarVisibility(visible: Boolean) = fadeSeekBar(seekBar, visible)

    override fun createShowAnimator(view: View): Animator = slidePanelAnimator(view, show = true)

    override fun createExitAnimator(view: View): Animator = slidePanelAnimator(view, show = false)

    companion object {
        /** The tool id of this panel. */
        const val TOOL_ID = "imgly_tool_focus"

        private val LAYOUT = R.layout.imgly_panel_tool_focus
        private const val INTENSITY_VALUE_STEPS = 100

        /** The mode a [FocusOption] id stands for. */
        @JvmStatic
        fun modeOf(optionId: Int): FocusSettings.MODE = when (optionId) {
            0 -> FocusSettings.MODE.NO_FOCUS
            1 -> FocusSettings.MODE.RADIAL
            2 -> FocusSettings.MODE.MIRRORED
            3 -> FocusSettings.MODE.LINEAR
            4 -> FocusSettings.MODE.GAUSSIAN
            else -> throw IllegalArgumentException("unknown focus option $optionId")
        }

        /** The [FocusOption] id of [mode]. */
        @JvmStatic
        fun optionIdOf(mode: FocusSettings.MODE): Int = when (mode) {
            FocusSettings.MODE.NO_FOCUS -> 0
            FocusSettings.MODE.RADIAL -> 1
            FocusSettings.MODE.MIRRORED -> 2
            FocusSettings.MODE.LINEAR -> 3
            FocusSettings.MODE.GAUSSIAN -> 4
        }
    }
}

/** Fades [slider] in or out (200 ms); it takes touches only while shown. */
internal fun fadeSeekBar(slider: SeekSlider?, visible: Boolean) {
    slider ?: return
    slider.animate().alpha(if (visible) 1f else 0f).setDuration(200L).start()
    slider.isEnabled = visible
}

/** Show (or exit) animation of a bottom tool panel: it fades and slides in from (out to) below in 300 ms. */
internal fun slidePanelAnimator(view: View, show: Boolean): Animator = AnimatorSet().apply {
    val below = view.height.toFloat()
    playTogether(
        ObjectAnimator.ofFloat(view, "alpha", if (show) 0f else 1f, if (show) 1f else 0f),
        ObjectAnimator.ofFloat(view, "translationY", if (show) below else 0f, if (show) 0f else below)
    )
    addListener(PanelAnimatorListener(view))
    duration = 300
}
