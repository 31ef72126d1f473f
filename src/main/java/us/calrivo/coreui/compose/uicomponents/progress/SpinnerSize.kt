/*
 * Gives each of three spinner sizes a diameter and a stroke width, both read from theme dimensions
 * through composable getters, so callers need a composable context to read either value.
 */
package us.calrivo.coreui.compose.uicomponents.progress

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import theme.AppTheme

/**
 * Spinner size
 */
enum class SpinnerSize {
    S {
        override val value: Dp
            @Composable
            get() = AppTheme.dimens.iconSize24

        override val strokeWidth: Dp
            @Composable
            get() = AppTheme.dimens.borderLarge
    },
    M {
        override val value: Dp
            @Composable
            get() = AppTheme.dimens.iconSize28

        // M differs from S only in diameter, since both share the larger border as stroke.
        override val strokeWidth: Dp
            @Composable
            get() = AppTheme.dimens.borderLarge
    },
    L {
        override val value: Dp
            @Composable
            get() = AppTheme.dimens.size48

        // L is the only size using the plain border width for its stroke.
        override val strokeWidth: Dp
            @Composable
            get() = AppTheme.dimens.border
    };

    /**
     * Size of spinner
     */
    @get:Composable
    abstract val value: Dp

    /**
     * Stroke width of spinner
     */
    @get:Composable
    abstract val strokeWidth: Dp
}
