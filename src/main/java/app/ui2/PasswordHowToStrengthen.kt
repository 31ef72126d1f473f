/*
 * Renders a full-width tappable row that holds a help icon and an upper-cased caption, and hands
 * each tap to the caller's onClick.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import theme.ThemedSurface
import us.calrivo.R

@Composable
internal fun PasswordHowToStrengthen(onClick: () -> Unit) {
    // Since clickable comes before padding, the vertical padding is also part of the tap target.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = ThemedSurface.spacing.verticalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription leaves the icon out of accessibility, so only the caption is
        // announced for the row.
        Icon(
            painter = painterResource(R.drawable.pop_help),
            contentDescription = null,
            tint = ThemedSurface.palette.iconTint
        )
        Spacer(Modifier.size(ThemedSurface.palette.itemSpacing))
        // Kotlin's uppercase() does not depend on locale, so the string resource is upper-cased
        // the same way on every device.
        Text(
            text = stringResource(R.string.How_to_create_strong_password).uppercase(),
            color = ThemedSurface.componentTheme.textInteractive,
            style = ThemedSurface.spacing.bodyCaps
        )
    }
}
