/*
 * Shared RippleAlpha presets, each listing dragged, focused, hovered and pressed alpha.
 */
package app.theme

import androidx.compose.material.ripple.RippleAlpha

internal object AppColors {

    val black = RippleAlpha(0.00f, 0.00f, 0.00f, 1.00f)

    val overlayStrong = RippleAlpha(0.16f, 0.24f, 0.08f, 0.24f)
    val overlayMedium = RippleAlpha(0.08f, 0.12f, 0.04f, 0.12f)
    /**
     * Matches overlayMedium except for pressed alpha, which is 0.10 instead of 0.12.
     */
    val overlayLight = RippleAlpha(0.08f, 0.12f, 0.04f, 0.10f)
}
