/*
 * Draws the body of an alert dialog on a rounded, themed background: a top gap, an optional
 * uppercased title, an optional message whose links report their id through onSelect, and a bottom
 * row of one or two buttons. The tracking values passed in are not used for drawing; they are
 * handed unchanged to each button's click action together with that button's label.
 */
package us.calrivo.coreui.compose.uicomponents.dialogs

import app.support2.ButtonLabel
import app.support2.CancelClickAction
import app.support2.ConfirmClickAction
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import app.compose.components.ClickableText
import app.compose.components.LinkStyle
import app.ui.buttons.AlertDialogButtonElement
import app.ui.buttons.TextStyleHolder
import theme.ThemedSurface

// Dialog body: optional title and message, then a row of evenly spaced buttons.
@Composable
internal fun AlertDialogContent(
    title: String?,
    message: CharSequence?,
    onSelect: (String) -> Unit,
    secondaryButtonLabel: ButtonLabel?,
    primaryButtonLabel: ButtonLabel,
    track: AlertTrack,
    screenName: String,
    alertName: String,
    ) {

    // Modifier chains are immutable, so each child below that starts from this empty base builds
    // its own modifier and no padding or size leaks between children.
    val modifier = Modifier
    // The background paints the rounded shape, and the clip then cuts the children to the same
    // corner radius so nothing draws past the corners.
    Column(
        modifier = modifier
            .background(
                ThemedSurface.palette.dialogBackground,
                RoundedCornerShape(ThemedSurface.spacing.dialogCornerRadius)
            )
            .clip(RoundedCornerShape(ThemedSurface.spacing.dialogCornerRadius)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = modifier.height(ThemedSurface.spacing.dialogTopPadding))
        if (title != null) {
            Text(
                text = title.uppercase(),
                modifier = modifier
                    .fillMaxWidth()
                    .padding(horizontal = ThemedSurface.spacing.dialogHorizontalPadding),
                color = ThemedSurface.palette.textPrimary,
                textAlign = TextAlign.Center,
                style = ThemedSurface.typography.bodyLargeBold
            )
        }
        if (message != null) {
            // This gap is added only with a message, so a dialog with a title but no message goes
            // straight to the gap above the buttons.
            Spacer(modifier = modifier.height(ThemedSurface.spacing.dialogItemSpacing))
            // Tapping a link passes its id through to onSelect.
            ClickableText(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(horizontal = ThemedSurface.spacing.dialogHorizontalPadding),
                text = message,
                color = ThemedSurface.palette.textPrimary,
                textStyle = ThemedSurface.typography.bodyRegular.copy(textAlign = TextAlign.Center),
                linkStyle = LinkStyle(ThemedSurface.palette.link),
                action = { id ->
                    onSelect(id)
                }
            )
        }
        Spacer(modifier = modifier.height(ThemedSurface.spacing.dialogItemSpacing))
        Row(
            modifier = modifier.padding(bottom = ThemedSurface.spacing.dialogBottomPadding)
        ) {
            // The weighted spacers share the row's leftover width equally. With a secondary
            // button, three spacers each take a third, giving equal gaps left, between and right;
            // without one, two halves center the primary button.
            Spacer(modifier = modifier.weight(1f))
            if (secondaryButtonLabel != null) {
                AlertDialogButtonElement(
                    text = secondaryButtonLabel.getText(),
                    style = TextStyleHolder(ThemedSurface.typography.buttonSRegular),
                    onClick = CancelClickAction(track, screenName, alertName, secondaryButtonLabel)
                )
                Spacer(modifier = modifier.weight(1f))
            }
            // The primary button is always shown, to the right of any secondary button.
            AlertDialogButtonElement(
                text = primaryButtonLabel.getText(),
                style = TextStyleHolder(ThemedSurface.typography.buttonML),
                onClick = ConfirmClickAction(track, screenName, alertName, primaryButtonLabel)
            )
            Spacer(modifier = modifier.weight(1f))
        }
    }
}
