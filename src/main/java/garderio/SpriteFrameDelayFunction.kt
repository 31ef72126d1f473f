/*
 * Returns one of two values chosen by kind: for 0, the larger of two values read from the slider,
 * with 0 used when its settings are absent; otherwise a delay just under one display frame. The
 * view is cast per kind, so a mismatched view throws.
 */
package garderio

import android.content.Context
import android.view.View
import android.view.WindowManager

import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider

import ui.tasks.ParentView

class SpriteFrameDelayFunction(
    val view: View,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            val slider = view as TrimSpriteSlider
            val settings = TrimSpriteSlider.s(slider)
            Math.max(settings?.x0() ?: 0L, TrimSpriteSlider.t(slider).L())
        }
        else -> {
            val context = (view as ParentView).context
            val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            // Falls back to 60 Hz when no window manager or display is available; 60 Hz gives 15
            // ms after truncation, and 120 Hz gives 7 ms.
            val refreshRate = windowManager?.defaultDisplay?.refreshRate ?: 60f
            // 90% of one display frame, in milliseconds
            (1000.0f / refreshRate * 0.9f).toLong()
        }
    }
}
