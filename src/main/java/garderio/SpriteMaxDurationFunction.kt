package garderio

import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider

/**
 * Returns the sprite's end time capped by the slider's upper bound,
 * or the upper bound itself when the sprite has no end time set.
 */
class SpriteMaxDurationFunction(
    val slider: TrimSpriteSlider,
) : () -> Any {
    override fun invoke(): Any {
        val spriteTrimSettings = TrimSpriteSlider.s(slider)
        // A missing sprite or a negative end time both mean no end time is set.
        val endTime = spriteTrimSettings?.k0() ?: -1L
        return if (endTime < 0L) {
            TrimSpriteSlider.t(slider).C()
        } else {
            // Keeps the reported end from exceeding the slider's upper bound.
            Math.min(
                endTime,
                TrimSpriteSlider.t(slider).C(),
            )
        }
    }
}
