package inputfield

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import input.InputState
import theme.ThemedSurface

/**
 * The outline of an input field: rounded with the input corner radius, or square.
 */
fun inputShape(rounded: Boolean): Shape =
    if (rounded) RoundedCornerShape(ThemedSurface.dimens.inputCornerRadius) else RectangleShape

/**
 * Draws the field's border: the selected stroke while focused (by [isFocused] or the [state]),
 * the default stroke otherwise.
 */
@Composable
fun Modifier.inputIndicator(state: InputState, isFocused: Boolean, rounded: Boolean): Modifier {
    val color = if (isFocused || state.isFocused) {
        ThemedSurface.componentTheme.strokeSelected
    } else {
        ThemedSurface.componentTheme.strokeDefault
    }
    return border(ThemedSurface.dimens.inputBorderWidth, color, inputShape(rounded))
}

/**
 * Decoration box of an input field: the field itself with the [placeholder] under it while [text]
 * is empty. A single-line field centres its content vertically, a multi-line one starts at the
 * top.
 */
@Composable
fun InputDecoration(
    text: String,
    placeholder: String,
    isFocused: Boolean,
    innerTextField: @Composable () -> Unit,
    singleLine: Boolean,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = ThemedSurface.dimens.itemPadding),
        contentAlignment = if (singleLine) Alignment.CenterStart else Alignment.TopStart,
    ) {
        if (text.isEmpty()) {
            Text(
                text = placeholder,
                color = if (isFocused) ThemedSurface.componentTheme.textDisabled else ThemedSurface.componentTheme.textSecondary,
                style = ThemedSurface.spacing.bodyText,
            )
        }
        innerTextField()
    }
}
