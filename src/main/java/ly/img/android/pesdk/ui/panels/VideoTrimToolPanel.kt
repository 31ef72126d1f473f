/*
 * Drives the video trim panel. When the panel is attached, it looks up the time labels, the trim
 * slider and the play/pause toggle, and it slides and fades the panel in and out. Playback and
 * trim state come from the VideoState and TrimSettings held by the shared StateHandler. The public
 * update methods refresh the views from that state and do nothing until onAttached has found the
 * views. A click on the toggle starts or stops playback through VideoState, and this panel's
 * history covers TrimSettings only.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton

import androidx.annotation.Keep

import kotlin.math.floor
import kotlin.math.max

import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.PanelAnimatorListener
import us.calrivo.R

open class VideoTrimToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

    private val videoState: VideoState = stateHandler[VideoState::class]
    private val trimSettings = stateHandler[TrimSettings::class]

    /**
     * These view references stay null until onAttached runs, so the update methods below have no
     * effect if they are called earlier.
     */
    private var trimSlider: TrimSlider? = null
    private var playPauseToggle: ToggleButton? = null
    private var currentTimeTextView: TextView? = null
    private var durationTextView: TextView? = null

    override fun getLayoutResource() = R.layout.imgly_panel_tool_video_trim

    final override fun feature(): Feature = Feature.TRIM

    override fun getHistorySettings(): Array<Class<out Settings<*>>> =
        arrayOf(TrimSettings::class.java)

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        durationTextView = panelView.findViewById(R.id.durationText)
        currentTimeTextView = panelView.findViewById(R.id.currentTimeText)
        trimSlider = panelView.findViewById(R.id.trimSlider)
        playPauseToggle = panelView.findViewById(R.id.playPauseToggle)

        // The click decides from VideoState.isPlaying, not from the toggle's own checked state.
        playPauseToggle?.setOnClickListener {
            if (videoState.isPlaying) {
                videoState.stopPlayback()
            } else {
                videoState.startPlayback()
            }
        }
    }

    override fun onDetached() {}

    override fun createShowAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()

        // The slide starts one panel height below the final position, so the panel rises into
        // place while it fades in.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(
                        panelView,
                        "translationY",
                        panelView.height.toFloat(),
                        0f
                )
        )

        animatorSet.addListener(PanelAnimatorListener(panelView))
        // Uses zero duration when the trim tool is already the selected tool, so the panel appears
        // at once; otherwise the animation takes 300 ms.
        animatorSet.duration = if ((stateHandler[UiStateMenu::class].selectedToolId == VideoTrimToolPanel.TOOL_ID)) 0L else 300L
        return animatorSet
    }

    override fun createExitAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(
                        panelView,
                        "translationY",
                        0f,
                        panelView.height.toFloat()
                )
        )

        animatorSet.addListener(PanelAnimatorListener(panelView))
        animatorSet.duration = 300L
        return animatorSet
    }

    fun onSourceInfoAvailable() {
        trimSlider?.updateSourceInfo(false)
    }

    fun updatePlayState() {
        // The toggle is checked while playback is stopped and unchecked while the video plays.
        playPauseToggle?.let { it.isChecked = !videoState.isPlaying }
    }

    fun updateTimeViews() {
        val videoPosition = max(videoState.presentationTime, 0)
        // Computes the trimmed length. A negative endTime means the full video duration is used,
        // and the result is clamped at zero. For example, startTime 2_000_000_000, endTime -1 and
        // duration 10_000_000_000 give 8_000_000_000 ns.
        val videoDuration = max(
                ((if (trimSettings.endTime < 0) videoState.duration else trimSettings.endTime) - trimSettings.startTime),
                0
        )

        // Times are in nanoseconds.
        currentTimeTextView?.let {
            // The integer division runs before toFloat, so fractions of a second are dropped:
            // 125_700_000_000 ns becomes 125 s, which is shown as 2 minutes and 5 seconds.
            val currentTimeInSeconds = (videoPosition / 1_000_000_000).toFloat()
            val minutes = floor(currentTimeInSeconds / 60f).toLong()
            val seconds = currentTimeInSeconds - minutes * 60f
            it.text = it.resources.getString(R.string.imgly_video_trim_currently_at_text, minutes, seconds.toLong())
        }

        durationTextView?.let {
            val totalTimeInSeconds = (videoDuration / 1_000_000_000).toFloat()
            val minutes = floor(totalTimeInSeconds / 60f).toLong()
            val seconds = totalTimeInSeconds - minutes * 60f
            it.text = it.resources.getString(R.string.imgly_video_trim_total_length_text, minutes, seconds.toLong())
        }
    }

    companion object {
        /** The tool ID for the [VideoTrimToolPanel]. */
        const val TOOL_ID = "imgly_tool_trim"
    }
}
