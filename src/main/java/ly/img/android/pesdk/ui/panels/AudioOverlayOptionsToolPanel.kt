/*
 * Shows the options panel for an audio overlay on a video: a title line built from the track's
 * title and artist, a quick-option list whose play/pause and delete entries are handled, and a
 * slider from -1 to 1 that writes the overlay volume. State comes from settings objects fetched
 * from the stateHandler. onAttached builds the option list and opens the audio gallery when no
 * asset is set, while preAttach sets up the title and the slider. Visibility changes run a show or
 * an exit animation. Detaching is refused while there is no video part and the loaded video source
 * is empty, and the menu is then closed.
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
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.model.state.UiConfigAudio
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.PanelAnimatorListener
import ly.img.android.pesdk.utils.ThreadUtils
import us.calrivo.R

open class AudioOverlayOptionsToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    companion object {
        private val LAYOUT = R.layout.imgly_panel_audio_overlay_options

        const val TOOL_ID = "imgly_tool_audio_overlay_options"

        const val OPTION_PLAY_PAUSE = 0
        const val OPTION_DELETE = 1

        /**
         * Maps the slider value to a label: exactly 0 gives the muted text, any negative value
         * such as -0.4 gives the keep-overlay-audio text, and any positive value gives the
         * keep-original-audio text.
         */
        private fun sliderValueLabel(view: View, value: Float): String {
            return when {
                value == 0f -> view.resources.getString(R.string.imgly_tool_audio_text_muted)
                value < 0 -> view.resources.getString(R.string.imgly_tool_audio_text_keep_overlay_audio)
                else -> view.resources.getString(R.string.imgly_tool_audio_text_keep_original_audio)
            }
        }

        /**
         * Items that are not an OptionItem, or null, become -1 and match no branch, so the click
         * does nothing. Play/pause toggles playback based on the current VideoState.playing flag.
         */
        private fun handleQuickOptionClick(panel: AudioOverlayOptionsToolPanel, dsi: DataSourceInterface?) {
            when ((dsi as? OptionItem)?.optionId ?: -1) {
                OPTION_PLAY_PAUSE -> panel.videoState.apply {
                    if (this.playing) this.stopPlayback()
                    else this.startPlayback()
                }
                OPTION_DELETE -> panel.audioComposition.apply {
                    // Delete clears the asset and sets the offset and volume back to 0 before the
                    // menu state is reset.
                    this.setAudioAsset(null)
                    this.setTimeOffset(0)
                    this.setVolume(0f)
                    panel.menuState.resetMenuState()
                }
            }
        }

    }

    private val videoComposition: VideoCompositionSettings = stateHandler[VideoCompositionSettings::class]
    private val audioComposition: AudioOverlaySettings = stateHandler[AudioOverlaySettings::class]
    private val videoState: VideoState = stateHandler[VideoState::class]
    private val menuState: UiStateMenu = stateHandler[UiStateMenu::class]
    private val loadState: LoadState = stateHandler[LoadState::class]
    private val uiConfig: UiConfigAudio = stateHandler[UiConfigAudio::class]
    /**
     * Holds the show or exit animation that is running, so the next visibility change can cancel
     * it first.
     */
    private var visibilityAnimationSet: Animator? = null

    private var titleTextView: TextView? = null
    private var seekBar: SeekSlider? = null

    /**
     * Stays null until onAttached finds the list view; onMenuChanged does nothing while it is
     * null.
     */
    private var quickOptionList: ArrayList<OptionItem>? = null

    private var quickListAdapter = DataSourceAdapter()

    override fun getLayoutResource() = LAYOUT

    final override fun feature(): Feature = Feature.AUDIO

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = emptyArray()

    open fun createQuickOptionList(): ArrayList<OptionItem> = uiConfig.quickOptionList

    override val isCancelable = false

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        // The list view is optional in the layout; without it, no options are created and no click
        // listener is set.
        panelView.findViewById<HorizontalListView?>(R.id.quickOptionList)?.also { listView ->
            this@AudioOverlayOptionsToolPanel.quickOptionList = createQuickOptionList()
            this@AudioOverlayOptionsToolPanel.quickListAdapter.setItems(this@AudioOverlayOptionsToolPanel.quickOptionList)
            this@AudioOverlayOptionsToolPanel.quickListAdapter.itemClickListener = DataSourceAdapter.OnItemClickListener<DataSourceInterface?> { handleQuickOptionClick(this@AudioOverlayOptionsToolPanel, it) }
            listView.adapter = this@AudioOverlayOptionsToolPanel.quickListAdapter
        }

        // With no audio asset yet, the audio gallery tool is opened at once.
        if (audioComposition.audioAsset == null) {
            menuState.openTool("imgly_tool_audio_gallery")
        }
    }

    /**
     * Refreshes each ToggleOption: only the play/pause option is enabled, and only while the video
     * is playing. Every other toggle is disabled, and each one is passed back to the adapter.
     */
    open fun onMenuChanged(historyState: HistoryState) {
        quickOptionList?.forEach {
            if (it is ToggleOption) {
                it.enabled = it.optionId == OPTION_PLAY_PAUSE && videoState.playing
                quickListAdapter.updateItem(it)
            }
        }
    }

    fun onOverlayAudioChange() {
        titleTextView?.also { view ->
            val asset = audioComposition.audioAsset
            // Empty title or artist strings become null, so TitleTextUpdater falls back to the
            // other field. The task runs directly through invoke.
            TitleTextUpdater(asset?.fetchTitle()?.takeIf { it.isNotEmpty() }, asset?.fetchArtist()?.takeIf { it.isNotEmpty() }, view).invoke()
        }
    }

    fun onUpdateVisibility(menu: UiStateMenu) {
        toolView?.also { view ->
            visibilityAnimationSet?.cancel()

            // The panel shows when it is the menu's current panel and exits otherwise.
            visibilityAnimationSet = if (menu.currentPanel == this) createShowAnimator(view) else createExitAnimator(view)
            visibilityAnimationSet?.start()
        }
    }

    override fun createShowAnimator(panelView: View): Animator {
        // Without an audio asset the view is set to GONE, so the show animation runs on a hidden
        // view.
        panelView.visibility = if (audioComposition.audioAsset == null) View.GONE else View.VISIBLE

        return AnimatorSet().apply {
            // Fades alpha from 0 to 1 and slides up from one view height below, over 300 ms.
            playTogether(
                    ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
            )
            addListener(PanelAnimatorListener(panelView))
            duration = 300
        }

    }

    override fun createExitAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            // The exit starts from the current alpha, so an interrupted show fades out from where
            // it stopped. It slides down one view height over 600 ms.
            playTogether(
                    ObjectAnimator.ofFloat(panelView, "alpha", panelView.alpha, 0f),
                    ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
            )
            addListener(PanelAnimatorListener(panelView))
            duration = 600
        }
    }

    override fun canDetach(): Boolean {
        // The panel may only be left while there is a video part or a non-empty video source.
        return videoComposition.acquirePartListReadLock2 {
            return@acquirePartListReadLock2 videoComposition.parts.isNotEmpty() || loadState.videoSource?.sourceType != VideoSource.SOURCE_TYPE.EMPTY
        }
    }

    override fun onDetachPrevented(isCancel: Boolean?) {
        super.onDetachPrevented(isCancel)
        // After super handles the blocked detach, the whole menu state is closed.
        stateHandler[UiStateMenu::class].closeMenuState()
    }

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        titleTextView = view.findViewById(R.id.imgly_audio_overlay_title)
        // Cleared before onOverlayAudioChange fills it from the current asset's title and artist.
        titleTextView?.text = ""
        onOverlayAudioChange()


        seekBar = view.findViewById<SeekSlider?>(R.id.seekBar).also { slider ->
            slider?.valueLabelFormatter = { sliderValueLabel(view, it) }
        }

        // The slider spans -1 to 1 and snaps to 0, which sliderValueLabel shows as muted. Its
        // start value is the stored volume.
        seekBar?.apply {
            min = -1f
            max = 1f
            snapValue = 0f
            neutralStartPoint = 0f
            value = audioComposition.getVolume()

            onSeekBarChangeListener = object : SeekSlider.OnSeekListener {
                override fun onOnSeekBarValueChange(seekSlider: SeekSlider, value: Float) {
                    // Each change is written straight to the overlay settings; releasing the thumb
                    // does nothing extra.
                    audioComposition.setVolume(value)
                }

                override fun onOnSeekBarThumbLeaved(seekBar: SeekSlider?, value: Float) {}
            }
        }
    }

    override fun onDetached() {}

    /**
     * Builds the title text. When both parts are set, they are formatted with the title-by-artist
     * string. Otherwise it shows whichever part is non-null, title first, or null when neither is
     * set.
     */
    private class TitleTextUpdater(private val title: String?, private val artist: String?, val view: TextView) : ThreadUtils.ProgressTask() {
        override fun run() {
            view.text = if (title != null && artist != null) {
                view.resources.getString(R.string.imgly_tool_text_title_by_artist, title, artist)
            } else title
                    ?: artist
        }
    }

}
