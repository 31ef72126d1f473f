/*
 * Opens a tool panel that pauses video playback while it is shown, lists the quick options
 * (play/pause, undo, redo) horizontally and hosts a TrimSpriteSlider. onAttached records whether
 * the video was playing, stops it, and routes option taps to playback or to local undo and redo.
 * onDetached restarts playback only if it had been running. onMenuChanged and onPlayStateChanged
 * keep the toggles and the slider controls in step with history and playback. Each call to
 * onSettingsChangedEvents saves local state, and the history this panel works with covers
 * LayerListSettings at level -2.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.PanelAnimatorListener
import ly.img.android.pesdk_mobile_ui_sprite_duration.R
import ly.img.android.pesdk_mobile_ui_sprite_duration.model.state.UiConfigGardeRio
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider

@Keep
open class GardeRioToolPanel @Keep constructor(stateHandler: StateHandler) :
    AbstractToolPanel(stateHandler) {
    private val videoState: VideoState = stateHandler[VideoState::class]
    private val uiConfig: UiConfigGardeRio = stateHandler[UiConfigGardeRio::class]
    /**
     * Set in onAttached and read in onDetached, so the panel restores the playback state it found
     * on opening.
     */
    var videoWasInitiallyPlayed = false
    /**
     * Stays null until preAttach finds the slider, and every use is a safe call, so a layout
     * without the slider still works.
     */
    private var trimView: TrimSpriteSlider? = null
    private var quickListAdapter = ly.img.android.pesdk.ui.adapter.DataSourceAdapter()

    override fun getLayoutResource(): Int {
        return LAYOUT
    }

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        // preAttach runs before onAttached, so the slider is found before any tap handler can
        // change its controls.
        trimView = view.findViewById(R.id.trimSlider)
        trimView?.themeReader?.setValue(1, true)
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        // remember the playback state and stop playback while the panel is open
        videoWasInitiallyPlayed = videoState.isPlaying
        videoState.stopPlayback()
        val options = panelView.findViewById<View>(R.id.options) as HorizontalListView?
        if (options != null) {
            quickListAdapter.dataSource = createQuickOptionList()
            quickListAdapter.optionClickListener = DataSourceAdapter.OnItemClickListener { dsi: DataSourceInterface ->
                val optionItem = dsi as? OptionItem
                // Tapped items that are not OptionItem map to -1, which matches no branch, so the
                // tap is ignored.
                val opt = optionItem?.optionId ?: -1
                when (opt) {
                    OPTION_PLAY_PAUSE -> {
                        if (videoState.isPlaying)
                            videoState.stopPlayback()
                        else
                            videoState.startPlayback()
                        // Read after toggling, so the slider controls are enabled only while the
                        // video is stopped. For example, a tap while playing stops playback,
                        // isPlaying becomes false, and the controls turn on.
                        trimView?.controlsEnabled = !videoState.isPlaying
                    }
                    OPTION_UNDO -> undoLocalState()
                    OPTION_REDO -> redoLocalState()
                }
            }
            options.adapter = quickListAdapter
        }
    }

    /**
     * Open so subclasses can supply another list; by default it is the list held in
     * UiConfigGardeRio.
     */
    open fun createQuickOptionList(): ArrayList<OptionItem> {
        return uiConfig.quickOptionListTrimView
    }

    /**
     * If the video was stopped when the panel opened, it stays stopped when the panel closes.
     */
    override fun onDetached() {
        // resume playback if it was running before the panel was opened
        if (videoWasInitiallyPlayed) videoState.startPlayback()
    }

    override fun onDetachPrevented(isCancel: Boolean?) {
        super.onDetachPrevented(isCancel)
        stateHandler[UiStateMenu::class].z()
    }

    /**
     * Fades in while sliding up by the panel's own height over 300 ms. For a 400 px tall panel,
     * translationY runs from 400 to 0.
     */
    override fun createShowAnimator(panelView: View): Animator {
        return AnimatorSet().also {
            it.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
            )
            it.addListener(PanelAnimatorListener(panelView))
            it.duration = 300L
        }
    }

    /**
     * Mirrors the show animation: it fades out and slides down by the panel height over 300 ms.
     */
    override fun createExitAnimator(panelView: View): Animator {
        return AnimatorSet().also {
            it.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
            )
            it.addListener(PanelAnimatorListener(panelView))
            it.duration = 300L
        }
    }

    /**
     * The same level is passed to historyState for both undo and redo checks in onMenuChanged.
     */
    override val historyLevel: Int get() {
        return -2
    }

    /**
     * History for this panel covers only LayerListSettings, whose selected layer is the one the
     * slider edits.
     */
    override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf(LayerListSettings::class.java)
    }

    open fun onMenuChanged(historyState: HistoryState) {
        // Items that are not ToggleOption are left unchanged. Play/pause is enabled only while
        // playing, and any unknown id is enabled. Each item is invalidated so the list redraws it.
        quickListAdapter.dataSource?.forEach {
            if (it !is ToggleOption) return@forEach

            it.enabled = when (it.optionId) {
                OPTION_UNDO -> historyState.I(historyLevel)
                OPTION_REDO -> historyState.H(historyLevel)
                OPTION_PLAY_PAUSE -> videoState.isPlaying
                else -> true
            }
            quickListAdapter.invalidateItem(it)
        }
    }

    fun onPlayStateChanged() {
        // Uses the same rule as the tap handler, so the controls stay consistent however playback
        // changes.
        trimView?.controlsEnabled = !videoState.isPlaying
    }

    fun onSettingsChangedEvents() {
        saveLocalState()
    }

    companion object {
        /**
         * The layout must hold R.id.trimSlider and R.id.options for the slider and quick list; if
         * either is missing, that part is simply left out.
         */
        private val LAYOUT = R.layout.imgly_panel_tool_trim
        const val TOOL_ID = "imgly_tool_sprite_duration"

        /**
         * These ids are matched in both the tap listener and onMenuChanged, so they must stay
         * distinct.
         */
        const val OPTION_PLAY_PAUSE = 0
        const val OPTION_UNDO = 1
        const val OPTION_REDO = 2
    }
}
