/*
 * Draws one full-width, clickable list row with a text label and a trailing checkmark that appears
 * only when selected. The caller holds the selection state: taps go out through onClick, and the
 * row redraws from the selected flag passed back in.
 */
package app.selection

import us.calrivo.R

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
import theme.ThemedSurface

@Composable
public fun CellSelectable(
    name: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(ThemedSurface.spacing.l),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) gives the label all leftover width, which keeps the checkmark pinned to the
        // row's end instead of letting a long name push it out.
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            color = ThemedSurface.componentTheme.textPrimary,
            style = ThemedSurface.typography.bodyRegular,
        )
        // When not selected, neither spacer nor icon is emitted, so the label spans the full row.
        if (selected) {
            Spacer(Modifier.size(ThemedSurface.spacing.s))
            Icon(
                painter = painterResource(R.drawable.ic_checkmark_24dp),
                contentDescription = null,
                tint = ThemedSurface.componentTheme.iconInteractivePrimary,
            )
        }
    }
}
