package app.events

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.user.UserEntity
import theme.AppTheme

/**
 * Shows the user name and, below it, the person's name when there is one; must be called inside
 * a Row because it uses weight and vertical alignment from RowScope.
 */
@Composable
internal fun RowScope.UserNameElement(user: UserEntity) {
    // Weight 1f lets the text take the space left by siblings in the row.
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(horizontal = AppTheme.dimensions.itemPadding)
            .align(Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = user.userName,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.bodyBold,
        )
        // The second line is shown only when there is something to show
        if (user.personName.isNotBlank()) {
            Text(
                text = user.personName,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.captionRegular,
            )
        }
    }
}
