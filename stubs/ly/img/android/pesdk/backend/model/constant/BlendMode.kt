// Stand-in for the editor SDK's BlendMode, written from its callers in this tree.
package ly.img.android.pesdk.backend.model.constant

import java.util.Locale

/**
 * How an overlay's pixels are combined with the image below. The overlay shader receives the
 * ordinal (u_blendmode), so the order of the entries is part of the contract.
 */
enum class BlendMode {
    NORMAL,
    SCREEN,
    DARKEN,
    LIGHTEN,
    OVERLAY,
    MULTIPLY,
    COLOR_BURN,
    HARD_LIGHT,
    SOFT_LIGHT;

    /** Asset id of the mode, e.g. "imgly_blendmode_soft_light" for SOFT_LIGHT. */
    val id: String
        get() = "imgly_blendmode_" + name.lowercase(Locale.ROOT)
}
