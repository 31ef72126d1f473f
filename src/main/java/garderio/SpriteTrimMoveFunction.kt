package garderio

import math.ClampUtils
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider

/**
 * Moves the sprite's time range to the given start, keeping its duration
 * and keeping the range inside the slider's bounds.
 */
class SpriteTrimMoveFunction(
    val slider: TrimSpriteSlider,
) : (Long, Long) -> Unit {
    override fun invoke(startTime: Long, duration: Long) {
        val spriteTrimSettings = TrimSpriteSlider.s(slider)

        if (spriteTrimSettings != null) {
            val minTime = TrimSpriteSlider.t(slider).L()
            // Latest allowed start is the upper bound minus the duration, so the end never passes
            // the bound; bounds 0..10000 with duration 3000 give 7000.
            val maxTime = TrimSpriteSlider.t(slider).C() - duration

            val newStartTime = ClampUtils.clamp(startTime, minTime, maxTime)

            // Start and end are written from the same clamped start, so the duration stays
            // unchanged.
            spriteTrimSettings.F0(newStartTime)
            spriteTrimSettings.C0(newStartTime + duration)
        }
    }
}
