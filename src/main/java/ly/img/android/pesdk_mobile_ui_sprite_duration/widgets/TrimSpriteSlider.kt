package ly.img.android.pesdk_mobile_ui_sprite_duration.widgets

import android.content.Context
import android.util.AttributeSet
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.ui.widgets.TrimSlider

/**
 * Trim slider that edits the start and end times of the selected sprite layer rather than those of
 * the video.
 */
open class TrimSpriteSlider(
    context: Context,
    attributeSet: AttributeSet?
) : TrimSlider(context, attributeSet) {
    /**
     * Lazy, since stateHandler is needed to look these up.
     */
    private val layerSettings by lazy { stateHandler[LayerListSettings::class] }
    private val trimSettings by lazy { stateHandler[TrimSettings::class] }
    private val videoState by lazy { stateHandler[VideoState::class] }

    // null unless the layer held by the layer list is a sprite
    private val spriteTrimSettings: SpriteLayerSettings?
        get() = layerSettings.I as? SpriteLayerSettings

    init {
        // Limit checks are turned off, so a sprite range may be set freely inside the visible
        // video range.
        checkLimits = false
        themeReader.d(2, false)
        themeReader.d(10, true)
        themeReader.d(4, true)
        themeReader.d(5, false)

        // The visible range is the range set by the video trim settings.
        minVisibleTimeInNano = trimSettings.L()
        maxVisibleTimeInNano = trimSettings.C()

        // When no sprite is selected the getters fall back to the video trim bounds, and the
        // setters do nothing.
        getStartTimeInNanoseconds = { spriteTrimSettings?.startTimeInNano ?: trimSettings.L() }
        setStartTimeInNanoseconds = { spriteTrimSettings?.startTimeInNano = it }
        getCurrentTimeInNanoseconds = { videoState.presentationTimeInNano }
        setCurrentTimeInNanoseconds = { videoState.seekTo(it) }
        getEndTimeInNanoseconds = { spriteTrimSettings?.endTimeInNano ?: trimSettings.C() }
        setStartAndDuration = { start, duration ->
            spriteTrimSettings?.startTimeInNano = start
            spriteTrimSettings?.endTimeInNano = start + duration
        }
        setEndTimeInNanoseconds = { spriteTrimSettings?.endTimeInNano = it }
        // Playback picks up again after a seek only if the video was playing.
        onSeekDone = { if (videoState.D) videoState.z() }
    }

    final override fun m(timeInNano: Long): String {
        // Times are shown relative to the trimmed video start; for example, 5 s with a trim start
        // of 2 s is shown as 3 s.
        return super.m(timeInNano - trimSettings.L())
    }
}
