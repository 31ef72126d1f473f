/*
 * Renders a tappable row that shows the given text followed by a right-pointing chevron icon, and
 * every tap anywhere on the row calls onCLick. Typography, colours and spacing all come from
 * AppTheme.
 */
package app.countrycode2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import theme.AppTheme
import us.calrivo.R

@Composable
fun CountryCodeButton(
    modifier: Modifier = Modifier,
    text: String?,
    onCLick: () -> Unit
) {
    // The interaction source is remembered so it survives recomposition. It is passed to clickable
    // with a null indication, so taps show no ripple or highlight.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { onCLick() }
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null text is shown as an empty string, so the row still renders with only the chevron.
        Text(
            text = text ?: "",
            style = AppTheme.typography.bodyRegular,
            color = AppTheme.palette.textPrimary,
        )
        Spacer(modifier = Modifier.width(AppTheme.spacing.small))
        // The trailing chevron of the button.
        val resourceId = R.drawable.ic_chevron_right
        // With a null contentDescription, accessibility services skip the icon, and the text is
        // the row's only readable content.
        Icon(
            painter = painterResource(resourceId),
            contentDescription = null,
            tint = AppTheme.palette.iconPrimary,
        )
    }
}
