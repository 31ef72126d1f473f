/*
 * Tool panel for video composition. It reads composition, trim, video and load state from the
 * state handler, wires a quick-option list whose clicks toggle playback or step the local
 * undo/redo history, and slides itself in and out. onMenuChanged refreshes the option toggles from
 * playback and history state. onUpdateVisibility picks the show or exit animation by whether this
 * panel is current. updateTimeViews prints the playback position and the trimmed duration as
 * minutes and seconds.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import kotlin.math.floor
import ly.img.android.Feature
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LoadState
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

/**
 * Video Composition Panel
 */
open class VideoCompositionToolPanel
/**
 * @param stateHandler of the editor
 */
@Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    // Both stay null until onAttached finds the quick-option list view, and onMenuChanged does
    // nothing while the list is null.
    private var quickOptionList: ArrayList<OptionItem>? = null
    private var quickListAdapter: DataSourceAdapter? = null
    private val videoComposition: VideoCompositionSettings =
        stateHandler[VideoCompositionSettings::class]
    private val trimSettings: TrimSettings = stateHandler[TrimSettings::class]
    private val videoState: VideoState = stateHandler[VideoState::class]
    private val loadState: LoadState = stateHandler[LoadState::class]
    private val uiConfig: UiConfigComposition = stateHandler[UiConfigComposition::class]
    private var trimView: TrimSlider? = null
    private var currentTimeTextView: TextView? = null
    private var durationTextView: TextView? = null
    // Keeps the running visibility animation so that the next visibility change can cancel it
    // before starting a new one.
    private var visibilityAnimationSet: Animator? = null

    final override fun feature(): Feature {
        return Feature.COMPOSITION
    }

    override fun getLayoutResource(): Int =
        LAYOUT

    override val isCancelable: Boolean
        get() = false

    override fun getHistorySettings(): Array<Class<out Settings<*>>>? =
        null

    override val historyLevel: Int
        get() = 1

    // Detaching is allowed when at least one composition part exists or the loaded source type is
    // not EMPTY; a null videoSource also passes, since null differs from EMPTY. The part list is
    // read under its read lock, which finally releases even if the check throws.
    override fun canDetach(): Boolean {
        videoComposition.acquirePartListReadLock()
        try {
            videoComposition.parts != null
            return !videoComposition.parts.isEmpty() || loadState.videoSource
                ?.sourceType != VideoSource.SOURCE_TYPE.EMPTY
        } finally {
            videoComposition.releasePartListReadLock()
        }
    }

    // Tells UiStateMenu about the refused detach after the base handling.
    override fun onDetachPrevented(isCancel: Boolean?) {
        super.onDetachPrevented(isCancel)
        stateHandler[UiStateMenu::class].notifyDetachPrevented()
    }

    open fun createHistoryEntry() {
        saveLocalState()
    }

    open fun createQuickOptionList(): ArrayList<OptionItem> {
        return uiConfig.quickOptionList
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        val quickOptionListView: HorizontalListView? =
            panelView.findViewById(R.id.imgly_quickOptionList)
        if (quickOptionListView != null) {
            quickOptionList = createQuickOptionList()
            val dataSourceAdapter = DataSourceAdapter()
            dataSourceAdapter.setList(quickOptionList)
            dataSourceAdapter.setOnItemClickListener { dataSourceInterface: DataSourceInterface ->
                val item = dataSourceInterface as? OptionItem
                // A clicked item that is not an OptionItem maps to -1, which matches no branch, so
                // the click is ignored.
                when (item?.optionId ?: -1) {
                    OPTION_PLAY_PAUSE ->
                        if (videoState.isPlaying) {
                            videoState.stopPlayback()
                        } else {
                            videoState.startPlayback()
                        }

                    OPTION_UNDO -> undoLocalState()

                    OPTION_REDO -> redoLocalState()
                }
            }
            quickOptionListView.adapter = dataSourceAdapter
            quickListAdapter = dataSourceAdapter
        }
    }

    override fun onDetached() {
    }

    override fun createShowAnimator(panelView: View): Animator {
        val showAnimation = AnimatorSet()
        showAnimation.playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
        )

        showAnimation.addListener(PanelAnimatorListener(panelView))

        // Appears at once when the menu's current tool is this tool's id; otherwise it fades in
        // and rises from its own height over 300 ms.
        showAnimation.duration = if (stateHandler[UiStateMenu::class].toolId ==
            TOOL_ID
        ) 0L else 300L
        return showAnimation
    }

    override fun createExitAnimator(panelView: View): Animator {
        val hideAnimation = AnimatorSet()
        hideAnimation.playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
        )

        hideAnimation.addListener(PanelAnimatorListener(panelView))
        // The exit runs 600 ms, twice the animated show, fading out while sliding down by the
        // panel height.
        hideAnimation.duration = 600L

        return hideAnimation
    }

    // Only ToggleOption items change. Play/pause mirrors isPlaying, undo and redo reflect the
    // history at historyLevel 1, and any other id is set to false. Each updated item is
    // invalidated so the list redraws it.
    open fun onMenuChanged(historyState: HistoryState) {
        if (quickOptionList == null) {
            return
        }

        for (item in quickOptionList!!) {
            if (item is ToggleOption) {
                item.enabled = when (item.optionId) {
                    OPTION_PLAY_PAUSE -> videoState.isPlaying
                    OPTION_UNDO -> historyState.canUndo(historyLevel)
                    OPTION_REDO -> historyState.canRedo(historyLevel)
                    else -> false
                }

                quickListAdapter?.invalidateItem(item)
            }
        }
    }

    // Does nothing before a tool view exists. Otherwise it cancels any running animation so that
    // show and exit never overlap.
    fun onUpdateVisibility(menu: UiStateMenu) {
        val view = toolView ?: return

        visibilityAnimationSet?.cancel()

        visibilityAnimationSet = if (menu.currentPanel == this) createShowAnimator(view) else createExitAnimator(
            view
        )

        visibilityAnimationSet?.start()
    }

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        durationTextView = view.findViewById(R.id.imgly_text_view_duration)
        currentTimeTextView = view.findViewById(R.id.imgly_text_view_current_time)

        trimView = view.findViewById<TrimSlider>(R.id.imgly_view_stroke_input)?.apply {
            themeReader.setValue(1, true)
        }
    }

    open fun updateTimeViews() {
        // A negative position is shown as 0. The duration is the trim end, or the full video
        // duration when the end is negative, minus the trim start, and is clamped to 0 if the
        // start lies past the end.
        val currentPresTime = Math.max(videoState.presentationTime, 0L)
        // A negative trim end means the full video duration is used.
        val duration = Math.max(
            (if (trimSettings.endTime < 0) videoState.duration else trimSettings.endTime) - trimSettings.startTime,
            0L
        )
        currentTimeTextView?.apply {
            // Treats times as nanoseconds and truncates to whole seconds, then splits them. For
            // example, 125_700_000_000 gives 125 s, which becomes 2 minutes and 5 seconds for the
            // format string.
            val seconds = (currentPresTime / 1E9).toLong().toFloat()
            val minutes = floor(seconds / 60f).toLong()
            setText(
                resources.getString(
                    R.string.imgly_video_composition_time_format,
                    minutes,
                    (seconds - minutes * 60f).toLong()
                )
            )
        }
        durationTextView?.apply {
            // Same split as the current time. For example, a trimmed span of 59_999_000_000 gives
            // 59 s, so 0 minutes and 59 seconds.
            val seconds = (duration / 1E9).toLong().toFloat()
            val minutes = floor(seconds / 60f).toLong()
            setText(
                resources.getString(
                    R.string.imgly_video_composition_duration_format,
                    minutes,
                    (seconds - minutes * 60f).toLong()
                )
            )
        }
    }

    companion object {

        const val TOOL_ID = "imgly_tool_composition"

        private val LAYOUT = R.layout.imgly_fragment_camera_preview_composition_tool

        /**
         * These ids are compared with each quick option's optionId in the click handler and in
         * onMenuChanged.
         */
        const val OPTION_PLAY_PAUSE = 0
        private const val OPTION_UNDO = 1
        private const val OPTION_REDO = 2
    }
}
