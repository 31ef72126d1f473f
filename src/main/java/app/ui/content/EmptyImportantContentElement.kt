/*
 * Renders an empty-state block as a horizontally centred column: an upper-cased title, a message
 * below it and a primary button that calls the caller's onClick. All colours, text styles and
 * spacing come from ThemedSurface, so the look follows that theme object. The composable keeps no
 * state of its own, and every shown value arrives through its parameters.
 */
package app.ui.content

import app.ui.button.DefaultButton
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonHeight
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.ui.entity.button.ButtonState

@Composable
fun EmptyImportantContent(
    onClick: () -> Unit,
    title: String,
    message: String,
    buttonText: String,
) {
    // No modifier is passed, so the column's width and vertical placement are left to the
    // surrounding layout.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Kotlin's uppercase() uses invariant-locale rules, so "Nothing here" becomes "NOTHING
        // HERE" whatever the device language.
        Text(
            text = title.uppercase(),
            color = ThemedSurface.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = ThemedSurface.typography.headlineCaps,
        )
        // The xLarge side padding narrows the message compared with the title. There is no bottom
        // padding, so the button's large top padding supplies the gap below.
        Text(
            text = message,
            color = ThemedSurface.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = ThemedSurface.typography.bodyRegular,
            modifier = Modifier.padding(
                start = ThemedSurface.spacing.xLarge,
                top = ThemedSurface.spacing.small,
                end = ThemedSurface.spacing.xLarge,
            )
        )
        // State, style, width and height are fixed here, so callers choose only the label and the
        // click handler.
        DefaultButton(
            text = buttonText,
            modifier = Modifier.padding(
                start = ThemedSurface.spacing.small,
                top = ThemedSurface.spacing.large,
                end = ThemedSurface.spacing.small,
            ),
            onClick = onClick,
            buttonState = ButtonState.ACTIVE,
            buttonStyle = ButtonStyle.PRIMARY,
            buttonWidth = ButtonWidth.Fixed,
            buttonHeight = ButtonHeight.Large,
        )
    }
}
