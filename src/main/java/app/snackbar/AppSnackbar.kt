/*
 * Draws one custom snackbar: a rounded card coloured by the visuals' snackbarType, with that
 * type's icon and the message in a top row and an optional uppercase action label below it,
 * aligned to the end. Spacing, text colour, icon tint and fonts come from ThemedSurface.
 */
package app.snackbar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import theme.ThemedSurface

@Composable
fun AppSnackbar(snackbarVisuals: SnackbarVisualsCustom) {
    // Remembered so the same source survives recomposition; it goes to clickable with indication =
    // null, so tapping the action label shows no press ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val spacing = ThemedSurface.spacing
    val palette = ThemedSurface.palette
    val typography = ThemedSurface.typography
    val type = snackbarVisuals.snackbarType
    // Modifier order matters: the first padding leaves a gap around the card, the background then
    // fills the inset area with rounded corners, and the last padding keeps the content off the
    // card edges.
    Column(
        modifier = Modifier
            .padding(spacing.elementGap)
            .background(type.background, RoundedCornerShape(spacing.horizontalPadding))
            .padding(spacing.horizontalPadding, spacing.verticalPadding),
        horizontalAlignment = Alignment.End
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With no content description, accessibility services read only the message text.
            Icon(
                painter = painterResource(type.icon24),
                contentDescription = null,
                modifier = Modifier.padding(end = spacing.elementGap),
                tint = palette.iconTint
            )

            Text(
                text = snackbarVisuals.message,
                modifier = Modifier.padding(),
                color = palette.textColor,
                style = typography.bodyRegular
            )
        }
        // When actionData is null, neither spacer nor label is drawn; otherwise tapping the
        // uppercased label calls its stored action.
        snackbarVisuals.actionData?.let {
            Spacer(modifier = Modifier.height(spacing.verticalPadding))
            Text(
                text = stringResource(it.stringId).uppercase(),
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { it.action() }
                    )
                    .padding(start = spacing.horizontalPadding),
                color = palette.textColor,
                style = typography.buttonSBold
            )
        }
    }
}
