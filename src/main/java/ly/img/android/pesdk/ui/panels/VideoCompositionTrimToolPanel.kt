/*
 * Shows and drives the trim controls for the part of a video composition currently selected in
 * VideoState. preAttach points the trim slider at that part and looks up the two time labels.
 * onAttached builds the quick option list and sends play/pause and delete taps to VideoState and
 * VideoCompositionSettings. onMenuChanged keeps the toggle items in step with playback, and
 * updateTimeViews writes the position inside the part and the part's length as minutes and
 * seconds. onDetach clears the current part before the base class detaches.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.PanelAnimatorListener
import java.util.ArrayList
import kotlin.math.floor
import kotlin.math.max

/**
 * This panel shows the trim slider for the current part of a video composition.
 *
 * @see [Settings]
 * @see StateHandler
 * @see AbstractToolPanel
 */
@Suppress("MemberVisibilityCanBePrivate")
open class VideoCompositionTrimToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

    /**
     * All state objects are fetched once from the handler at construction and shared with it.
     */
    private val videoComposition: VideoCompositionSettings = stateHandler[VideoCompositionSettings::class]
    private val trimSettings: TrimSettings = stateHandler[TrimSettings::class]
    private val videoState: VideoState = stateHandler[VideoState::class]
    private val menuState: UiStateMenu = stateHandler[UiStateMenu::class]
    private val uiConfig: UiConfigComposition = stateHandler[UiConfigComposition::class]

    override fun getLayoutResource() = R.layout.imgly_panel_tool_composition_trim
    final override fun feature(): Feature = Feature.TRIM
    override val isCancelable = false

    /**
     * Reports no settings classes for history.
     */
    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf()

    /**
     * Fades in while sliding up from one panel height below; if the view has no height yet, only
     * the fade is visible.
     */
    override fun createShowAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
        )
        animatorSet.addListener(PanelAnimatorListener(panelView))
        animatorSet.duration = 300
        return animatorSet
    }

    /**
     * The exit animation runs for 600 ms, twice as long as the 300 ms show animation.
     */
    override fun createExitAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
        )
        animatorSet.addListener(PanelAnimatorListener(panelView))
        animatorSet.duration = 600
        return animatorSet
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        panelView.findViewById<HorizontalListView>(R.id.horizontal_button_list)?.let { listView ->
            quickOptionList = createQuickOptionList()

            quickListAdapter = DataSourceAdapter().also {
                it.setData(quickOptionList)
                it.optionClickListener = DataSourceAdapter.OnItemClickListener { dsi: DataSourceInterface ->
                    when ((dsi as? OptionItem)?.optionId) {
                        OPTION_PLAY_PAUSE -> {
                            if (videoState.playing)
                                videoState.stopPlayback()
                            else
                                videoState.startPlayback()
                        }
                        OPTION_DELETE -> {
                            // Removes the part being trimmed, then fires the accept-clicked menu
                            // event by name.
                            videoComposition.removeVideo(videoState.currentPart)
                            menuState.dispatchEvent("UiStateMenu.ACCEPT_CLICKED", false)
                        }
                    }
                }
                listView.adapter = it
            }
        }

    }

    /**
     * Both lateinit fields are set only when the horizontal list view exists in the layout;
     * otherwise any later read throws.
     */
    private lateinit var quickListAdapter: DataSourceAdapter
    private lateinit var quickOptionList: ArrayList<OptionItem>

    open fun createQuickOptionList(): ArrayList<OptionItem> = uiConfig.quickOptionListTrimView

    override fun onDetached() {}

    /**
     * The current part is cleared before the base detach runs.
     */
    override fun onDetach() {
        videoState.setCurrentPart(null)
        super.onDetach()
    }

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)

        // The slider is given the current part, which may be null.
        trimSliderView = view.findViewById<TrimSlider>(R.id.video_trim_slider)?.also {
            it.themeReader.setValue(1, true)
        }?.also {
            it.selectedVideo = videoState.currentPart
        }
        durationTextView = view.findViewById(R.id.trim_duration_time)
        currentTimeTextView = view.findViewById(R.id.trim_current_time)
    }

    private var trimSliderView: TrimSlider? = null
    private var durationTextView: TextView? = null
    private var currentTimeTextView: TextView? = null


    /**
     * Reads the lateinit list and adapter, so it must not run before onAttached has found the list
     * view. Only the play/pause toggle can be enabled, and only while playing; every other
     * ToggleOption is set to disabled and redrawn.
     */
    open fun onMenuChanged(historyState: HistoryState) {
        quickOptionList.forEach { option ->
            if (option is ToggleOption) {
                option.enabled = option.optionId == OPTION_PLAY_PAUSE && videoState.playing
                quickListAdapter.invalidateItem(option)
            }
        }
    }

    open fun updateTimeViews() {
        // Without a current part, neither label is updated.
        val currentVideo = videoState.currentPart ?: return

        val currentTime = videoState.presentationTime

        // The trim start plus the presentation time gives a composition time, which is converted
        // into the part's own time and offset by its start. For example, a trim start of 2 s and a
        // presentation time of 3 s give 5 s; if that converts to 12 s and the part starts at 10 s,
        // the label shows 2 s. A negative result is clamped to 0.
        val selection = videoState.trimSettings.startTime + currentTime
        val currentStartTime = currentVideo.videoStartTime()
        val currentSelectedTime = currentVideo.convertToVideoTime(selection, false)

        val startTime = max(currentSelectedTime - currentStartTime, 0L)
        // Duration of the selected part on its own.
        val duration = currentVideo.videoDuration()

        currentTimeTextView?.let {
            // Nanoseconds are truncated to whole seconds and then split into minutes and seconds.
            // For example, 125.7e9 ns becomes 125 s, which is shown as 2 minutes and 5 seconds.
            val startTimeSec: Float = (startTime / 1000000000.0).toLong().toFloat()
            val currentMinutes: Float = floor((startTimeSec / 60f))
            val currentSeconds = (startTimeSec - currentMinutes * 60).toLong()
            it.text = it.resources.getString(R.string.imgly_format_time, currentMinutes.toLong(), currentSeconds)
        }

        durationTextView?.let {
            // The duration uses the same split as the current time, so any fraction of a second is
            // dropped.
            val durationSec: Float = (duration / 1000000000.0).toLong().toFloat()
            val durationMinutes: Float = floor((durationSec / 60f))
            val durationSeconds = (durationSec - durationMinutes * 60).toLong()
            it.text = it.resources.getString(R.string.imgly_format_overall_time, durationMinutes.toLong(), durationSeconds)
        }
    }

    companion object {
        const val TOOL_ID = "imgly_tool_composition_trim"

        /**
         * These ids are matched against OptionItem.optionId in the click listener and in
         * onMenuChanged.
         */
        const val OPTION_PLAY_PAUSE = 2
        const val OPTION_DELETE = 3
    }

}
