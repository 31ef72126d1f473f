/*
 * Adapts a TrimSlider to edit the start and end time of the selected sprite layer rather than the
 * video trim. The init block replaces the slider's getter and setter lambdas. When no sprite is
 * selected, reads fall back to the trim settings and writes do nothing, while current-time access
 * maps to video seeking. The visible range is fixed at construction to the trim range, and
 * durations are shown relative to the trim start.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.widgets

import android.content.Context
import android.util.AttributeSet
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.ui.widgets.presentationTimeInNano

open class TrimSpriteSlider(
    context: Context,
    attributeSet: AttributeSet?
) : TrimSlider(context, attributeSet) {
    /**
     * Each is resolved from stateHandler on first access, which happens during init.
     */
    private val layerSettings by lazy { stateHandler[LayerListSettings::class] }
    private val trimSettings by lazy { stateHandler[TrimSettings::class] }
    private val videoState by lazy { stateHandler[VideoState::class] }

    // null unless the layer held by the layer list is a sprite
    private val spriteTrimSettings: SpriteLayerSettings?
        get() = layerSettings.selectedLayer as? SpriteLayerSettings

    init {
        checkLimits = false
        themeReader.setValue(2, false)
        themeReader.setValue(10, true)
        themeReader.setValue(4, true)
        themeReader.setValue(5, false)

        // Read once here, so later changes to the trim settings do not move the visible range.
        minVisibleTimeInNano = trimSettings.getStartTime()
        maxVisibleTimeInNano = trimSettings.getEndTime()

        // With no sprite selected, the slider shows the trim start instead.
        getStartTimeInNanoseconds = { spriteTrimSettings?.startTimeInNano ?: trimSettings.getStartTime() }
        // The safe call turns the write into a no-op when no sprite is selected.
        setStartTimeInNanoseconds = { spriteTrimSettings?.startTimeInNano = it }
        getCurrentTimeInNanoseconds = { videoState.presentationTimeInNano }
        // Returns the requested time, not the position the video actually reached.
        setCurrentTimeInNanoseconds = { videoState.seekTo(it); it }
        getEndTimeInNanoseconds = { spriteTrimSettings?.getEndTimeInNano() ?: trimSettings.getEndTime() }
        // The end is derived from the start plus the duration: a start of 2_000_000_000 ns and a
        // duration of 3_000_000_000 ns give an end of 5_000_000_000 ns.
        setStartAndDuration = { start, duration ->
            spriteTrimSettings?.startTimeInNano = start
            spriteTrimSettings?.endTimeInNanoValue = start + duration
        }
        setEndTimeInNanoseconds = { spriteTrimSettings?.endTimeInNanoValue = it }
        // Seeking can interrupt playback, so playback is restarted only if it was already running.
        onSeekDone = { if (videoState.isPlaying) videoState.startPlayback() }
    }

    /**
     * Times are shown relative to the trim start: with a trim start of 1 s, a time of 4 s is
     * formatted as 3 s.
     */
    final override fun formatDuration(timeInNano: Long): String {
        return super.formatDuration(timeInNano - trimSettings.getStartTime())
    }
}
