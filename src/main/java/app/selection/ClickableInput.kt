/*
 * Draws a read-only, single-line text field that acts as a button: typed input is ignored, and a
 * tap hides the soft keyboard and then calls the caller's click handler. The isFocused flag, not
 * real focus, picks the background color and is handed to the indicator and the decoration, so the
 * caller owns that state. Size, corner radius, colors and text style all come from the theme, and
 * the decoration box draws the placeholder.
 */
package app.selection

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import input.InputContent
import input.InputState
import inputfield.InputDecoration
import inputfield.inputIndicator
import inputfield.inputShape
import theme.ThemedSurface

@Composable
fun ClickableInput(
    modifier: Modifier,
    value: String,
    onClick: () -> Unit,
    placeholder: String,
    enabled: Boolean,
    maxLines: Int = 1,
    focusRequester: FocusRequester,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    isFocused: Boolean = false,
) {
    val shape = RoundedCornerShape(ThemedSurface.palette.cornerRadius)
    val state = InputState.Default(isFocused)
    val content = InputContent.Text(state, value)
    val keyboardController = LocalSoftwareKeyboardController.current

    // The field is read-only; a click on it is forwarded to onClick.
    val onInputClick = remember(onClick, keyboardController) {
        {
            // The lambda is remembered per onClick and keyboardController, so a new handler
            // replaces it on recomposition; with no keyboard controller only onClick runs.
            keyboardController?.hide()
            onClick()
        }
    }

    // Because onValueChange does nothing and readOnly is set, the text changes only when the
    // caller passes a new value; with singleLine true, BasicTextField uses one line whatever
    // maxLines is.
    BasicTextField(
        value = value,
        onValueChange = {},
        modifier = modifier
            .height(ThemedSurface.palette.inputHeight)
            .background(
                if (isFocused) ThemedSurface.componentTheme.inputNonDefault else ThemedSurface.componentTheme.inputDefault,
                inputShape(true)
            )
            .inputIndicator(state, isFocused, true)
            .clip(shape)
            .focusRequester(focusRequester)
            .clickable(onClick = onInputClick),
        enabled = enabled,
        readOnly = true,
        textStyle = ThemedSurface.spacing.bodyText.copy(
            color = ThemedSurface.componentTheme.textPrimary,
            textAlign = TextAlign.Start
        ),
        singleLine = true,
        maxLines = maxLines,
        interactionSource = interactionSource,
        decorationBox = { innerTextField ->
            InputDecoration(content.text, placeholder, isFocused, innerTextField, true)
        }
    )
}
