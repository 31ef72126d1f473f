package app.events

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.AppTheme
import app.users.model.SearchQueryState

/**
 * Shows a title line and, below it, an optional subtitle; must be called inside a Row because it
 * uses weight and vertical alignment from RowScope.
 */
@Composable
fun RowScope.UserNameElement(subscription: SearchQueryState) {
    // Weight 1f lets the text take the space left by siblings in the row.
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(horizontal = AppTheme.dimensions.itemPadding)
            .align(Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = subscription.title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )
        // The second line is shown only when there is something to show
        if (subscription.subtitle.isNotBlank()) {
            Text(
                text = subscription.subtitle,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.subtitle,
            )
        }
    }
}
