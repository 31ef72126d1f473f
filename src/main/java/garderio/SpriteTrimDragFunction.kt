package garderio

import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider

/**
 * Only a released end thumb triggers an update, with the time point
 * one unit before the sprite's end time.
 */
class SpriteTrimDragFunction(
    val slider: TrimSpriteSlider,
) : (TrimSlider.DraggedThump) -> Unit {
    override fun invoke(draggedThump: TrimSlider.DraggedThump) {
        val spriteTrimSettings = TrimSpriteSlider.s(slider)

        // Start-thumb drags and a missing sprite cause no update.
        if (draggedThump == TrimSlider.DraggedThump.END && spriteTrimSettings != null) {
            // One unit before the end time, presumably so the point stays inside the sprite's
            // range.
            TrimSpriteSlider.u(slider).t(
                spriteTrimSettings.k0() - 1L,
            )
        }
    }
}
