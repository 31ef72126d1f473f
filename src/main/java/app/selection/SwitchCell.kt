package app.selection

import Gk.SwitchElement
import Pj.AppTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource

/**
 * A Switch cell
 *
 * @param text string resource shown below the cell, 0 for none
 *
 * @param isChecked boolean to know if Switch is on
 *
 * @param editable is the Switch editable
 *
 * @param onCheckedChange function invoked when the user interacts with the Switch
 *
 */
@Composable
fun rememberCache(
    text: Int = 0,
    isChecked: Boolean,
    editable: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Column {
        // The background takes the same rounded shape as the clip, so the cell's corners are drawn
        // round. The start padding reuses the corner radius so the label keeps clear of the curve.
        Row(
            modifier = Modifier
                .background(AppTheme.colors.backgroundSecondary, RoundedCornerShape(AppTheme.dimens.cornerRadius))
                .clip(RoundedCornerShape(AppTheme.dimens.cornerRadius))
                .padding(vertical = AppTheme.dimens.verticalPadding)
                .padding(start = AppTheme.dimens.cornerRadius, end = AppTheme.dimens.endPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label always comes from one fixed resource, never from the text parameter, which
            // only feeds the description below.
            Text(
                text = stringResource(2131951652),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.bodyRegular
            )
            // The label's weight of 1 fills the free width, which pushes the spacer and switch to
            // the end of the row.
            Spacer(Modifier.size(AppTheme.dimens.itemSpacing))
            // When editable is false the switch is disabled, so user taps cannot reach
            // onCheckedChange.
            SwitchElement(
                checked = isChecked,
                onCheckedChange = { onCheckedChange(it) },
                enabled = editable
            )
        }
        // The description line is only shown when a resource was given
        if (text != 0) {
            // This gap separates the cell from the description and exists only when the
            // description does.
            Spacer(Modifier.size(AppTheme.dimens.itemSpacing))
            Text(
                text = stringResource(text),
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodyRegular
            )
        }
    }
}
