package us.calrivo.coreui.compose.uicomponents.snackbar

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import theme.AppTheme
import us.calrivo.R

/**
 * Snackbar type
 */
enum class SnackbarType(
    @DrawableRes internal val icon24: Int,
    @DrawableRes internal val icon32: Int,
    /**
     * Types drawn as a bar ask for the keyboard to close first, so the bar is not hidden behind it.
     */
    internal val hideKeyboard: Boolean = true,
) {
    /**
     * INFO pairs an info circle at 24 with an exclamation circle at 32, so the two icons differ by
     * size.
     */
    INFO(R.drawable.ic_info_circle_24, R.drawable.icon_exclamation_circle_32) {
        override val background: Brush
            @Composable
            get() = AppTheme.colors.infoBackground.brush
    },
    SUCCESS(R.drawable.ic_tick_circle_24, R.drawable.icon_tick_circle_32) {
        override val background: Brush
            @Composable
            get() = AppTheme.colors.successBackground.brush
    },
    NEGATIVE(R.drawable.ic_exclamation_bubble_24, R.drawable.icon_exclamation_bubble_32) {
        override val background: Brush
            @Composable
            get() = AppTheme.colors.negativeBackground.brush
    },
    /**
     * DEBUG is raised as a short toast, never as a bar, so it leaves the keyboard open; composed
     * hosts draw it like INFO.
     */
    DEBUG(R.drawable.ic_info_circle_24, R.drawable.icon_exclamation_circle_32, hideKeyboard = false) {
        override val background: Brush
            @Composable
            get() = AppTheme.colors.infoBackground.brush
    };

    /**
     * Each entry supplies its own theme color, read at composition time, so the background follows
     * AppTheme.
     */
    @get:Composable
    internal abstract val background: Brush
}
