package us.calrivo.coreui.compose.uicomponents.snackbar

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import o3.r_2
import theme.AppTheme
import us.calrivo.R

/**
 * Snackbar type
 */
enum class SnackbarType(@DrawableRes internal val icon24: Int, @DrawableRes internal val icon32: Int) {
    /**
     * INFO pairs an info circle at 24 with an exclamation circle at 32, so the two icons differ by
     * size.
     */
    INFO(R.drawable.ic_info_circle_24, R.drawable.icon_exclamation_circle_32) {
        override val background: r_2
            @Composable
            get() = AppTheme.colors.neutralsBlack.asBackground()
    },
    SUCCESS(R.drawable.ic_tick_circle_24, R.drawable.icon_tick_circle_32) {
        override val background: r_2
            @Composable
            get() = AppTheme.colors.statusPositive.asBackground()
    },
    NEGATIVE(R.drawable.ic_exclamation_bubble_24, R.drawable.icon_exclamation_bubble_32) {
        override val background: r_2
            @Composable
            get() = AppTheme.colors.statusNegative.asBackground()
    };

    /**
     * Each entry supplies its own theme color, read at composition time, so the background follows
     * AppTheme.
     */
    @get:Composable
    internal abstract val background: r_2
}
