/*
 * Holds ready-made composable lambdas, each rendering one button or button group with fixed
 * arguments, so callers can pass content as a value without supplying parameters.
 */
package app.ui.buttons

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme.ThemedSurface

object ButtonContentHolder {
    val previewWrapperContent: @Composable () -> Unit = {
        ButtonWithArrow()
    }
    val buttonsPreviewContent: @Composable () -> Unit = {
        ButtonsPreview()
    }
    val textContent: @Composable () -> Unit = {
        CustomButton("Text", CustomButtonStyle(ThemedSurface.typography.u)) {}
    }
    val textContentAlt: @Composable () -> Unit = {
        CustomButton("Text", CustomButtonStyle(ThemedSurface.typography.u)) {}
    }
    /**
     * Aligns the icon button to the top start corner; the Box adds no size or padding of its own.
     */
    val boxContent: @Composable () -> Unit = {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            CustomIconButton {}
        }
    }
}
