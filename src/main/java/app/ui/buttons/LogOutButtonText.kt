/*
 * Shows the localized log-out string in uppercase, centered vertically in its row. The RowScope
 * receiver limits it to row content, such as a Button's content slot.
 */
package app.ui.buttons

import us.calrivo.R

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import theme.ThemedSurface

@Composable
fun RowScope.LogOutButtonText() {
    Text(
        text = stringResource(R.string.log_out).uppercase(),
        modifier = Modifier.align(Alignment.CenterVertically),
        style = ThemedSurface.spacing.buttonLabel
    )
}
