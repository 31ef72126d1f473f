/*
 * Maps each of two loader sizes to a Dp dimension taken from the current app theme.
 */
package us.calrivo.coreui.compose.uicomponents.progress

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import theme.AppTheme

enum class LoaderSize {
    SCREEN {
        override val value: Dp
            @Composable
            get() = AppTheme.dimens.sizeLoaderScreen
    },
    PAGINATION {
        override val value: Dp
            @Composable
            get() = AppTheme.dimens.size48
    };

    /**
     * The getter is composable, so it can only be read inside composition.
     */
    @get:Composable
    abstract val value: Dp
}
