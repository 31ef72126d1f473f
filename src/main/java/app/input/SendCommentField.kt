/*
 * Lays out a Compose row for writing a comment: a weighted box stacks a hint under a borderless
 * text field, and a spinner or a send icon button follows it. The text is hoisted, so the field
 * shows the caller's value, reports each edit through onValueChange and keeps nothing of its own.
 */
package app.input

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.TextFieldValue
import theme.ThemedSurface
import us.calrivo.ui.entity.button.ButtonState

/**
 * Comment input row: a multi-line text field showing [hint] while empty, followed by the send
 * button. The field is attached to [focusRequester] so the screen can open the keyboard on it.
 * The button sends only while [buttonState] is active; while loading it shows a spinner instead.
 */
@Composable
fun sendCommentField(
    focusRequester: FocusRequester,
    value: TextFieldValue,
    hint: String,
    buttonState: ButtonState,
    onSendClick: () -> Unit,
    onValueChange: (TextFieldValue) -> Unit,
) {
    val colors = ThemedSurface.componentTheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = ThemedSurface.spacing.horizontalPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the box all the width the button leaves, so long text wraps inside it
        // instead of pushing the button off the row.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = ThemedSurface.spacing.verticalPadding)
        ) {
            // The hint is placed before the field, so the Box draws the field over it; typing any
            // character, even a space, hides it.
            if (value.text.isEmpty()) {
                Text(text = hint, color = colors.textSecondary, style = ThemedSurface.typography.bodyRegular)
            }
            // BasicTextField has no placeholder or decoration of its own, which is why the hint is
            // drawn separately; beyond four lines the text scrolls.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                textStyle = ThemedSurface.typography.bodyRegular.copy(color = colors.textPrimary),
                cursorBrush = SolidColor(colors.cursor),
                maxLines = 4
            )
        }
        // Loading is checked first, so a loading state replaces the button whatever isActive
        // returns.
        if (buttonState.isLoading()) {
            CircularProgressIndicator(
                modifier = Modifier.size(ThemedSurface.spacing.iconSize),
                color = colors.iconPrimary
            )
        } else {
            // Both enabled and the tint read isActive, so an inactive button ignores taps and is
            // drawn in the disabled colour.
            IconButton(onClick = onSendClick, enabled = buttonState.isActive()) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Send,
                    contentDescription = null,
                    tint = if (buttonState.isActive()) colors.iconInteractivePrimary else colors.iconDisabled
                )
            }
        }
    }
}
