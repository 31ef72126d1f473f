// Written from its callers in this tree (the audio panels' registration and the editor's event
// handlers); the editor SDK's class is not part of it.
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigAudio
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.AudioTrackCategoryItem
import ly.img.android.pesdk.ui.panels.item.AudioTrackItem
import ly.img.android.pesdk.utils.PanelAnimatorListener
import us.calrivo.R

/**
 * Tool panel that lists the audio tracks of UiConfigAudio by category and lays the picked track
 * under the video (AudioOverlaySettings). Picking a track starts the playback, so the track is
 * heard with the video; while the app is paused or stopped the playback pauses and it goes on
 * when the app is back.
 */
open class AudioGalleryToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceAdapter.OnItemClickListener<AbstractIdItem> {

    private val uiConfig = stateHandler[UiConfigAudio::class]
    private val assetConfig = stateHandler[AssetConfig::class]
    private val audioOverlay = stateHandler[AudioOverlaySettings::class]
    private val videoState = stateHandler[VideoState::class]

    private var categoryListView: RecyclerView? = null
    private var trackListView: RecyclerView? = null
    private val categoryAdapter = DataSourceAdapter()
    private val trackAdapter = DataSourceAdapter()

    /** True when the playback ran as the app was paused, so it goes on when the app resumes. */
    private var resumePlayback = false

    override fun getLayoutResource(): Int = LAYOUT

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(AudioOverlaySettings::class.java)

    final override fun feature(): Feature = Feature.AUDIO

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        categoryListView = panelView.findViewById(R.id.optionList)
        trackListView = panelView.findViewById(R.id.grid)

        val categories = uiConfig.audioTrackListsValue
        categoryAdapter.setDataSource(categories)
        categoryAdapter.setOnItemClickListener(this)
        categoryListView?.adapter = categoryAdapter
        trackAdapter.setOnItemClickListener(this)
        trackListView?.adapter = trackAdapter

        // The category of the track that is laid under the video opens first, else the first one.
        val currentId = audioOverlay.audioTrackAsset?.id
        val categoryItems = categories.filterIsInstance<AudioTrackCategoryItem>()
        val category = categoryItems.firstOrNull { category -> category.tracks.any { it.id == currentId } }
            ?: categoryItems.firstOrNull()
        category?.let { showCategory(it) }
    }

    private fun showCategory(category: AudioTrackCategoryItem) {
        categoryAdapter.setSelection(category)
        trackAdapter.setDataSource(category.tracks)
        val currentId = audioOverlay.audioTrackAsset?.id
        trackAdapter.setSelection(category.tracks.firstOrNull { it.id == currentId })
        trackListView?.scrollToPosition(0)
    }

    override fun onItemClick(data: AbstractIdItem) {
        when (data) {
            is AudioTrackCategoryItem -> showCategory(data)
            is AudioTrackItem -> {
                val asset = assetConfig.getAssetById(AudioTrackAsset::class.java, data.id) ?: return
                audioOverlay.setAudioAsset(asset)
                saveLocalState()
                videoState.startPlayback()
            }
        }
    }

    /** The app goes to the background: the playback pauses. */
    fun onAppPause() {
        if (videoState.isPlaying) {
            resumePlayback = true
            videoState.stopPlayback()
        }
    }

    /** The app is no longer visible: the playback stays paused until the app is back. */
    fun onAppStop() = onAppPause()

    /** The app is back: a playback paused with the app goes on. */
    fun onAppResume() {
        if (resumePlayback) {
            resumePlayback = false
            videoState.startPlayback()
        }
    }

    override fun onDetached() {
        resumePlayback = false
    }

    override fun createShowAnimator(panelView: View): Animator = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
        )
        addListener(PanelAnimatorListener(panelView))
        duration = 300
    }

    override fun createExitAnimator(panelView: View): Animator = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
        )
        addListener(PanelAnimatorListener(panelView))
        duration = 300
    }

    companion object {
        const val TOOL_ID = "imgly_tool_audio_gallery"

        private val LAYOUT = R.layout.imgly_panel_tool_audio_gallery
    }
}
