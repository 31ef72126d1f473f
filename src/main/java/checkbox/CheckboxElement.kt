/*
 * Draws a checkbox as an icon toggle button whose image switches between a checked and an
 * unchecked drawable, while the caller holds the state and receives changes through the callback.
 */
package checkbox

import us.calrivo.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import theme.AppTheme

@Composable
internal fun CheckboxElement(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The toggle passes the negated state to onCheckedChange, and nothing changes on screen until
    // the caller passes the new checked value back.
    IconToggleButton(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.size(AppTheme.dimensions.iconSize),
    ) {
        Image(
            painter = painterResource(
                if (checked) {
                    R.drawable.ic_checkbox_checked
                } else {
                    R.drawable.ic_checkbox_unchecked
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(AppTheme.dimensions.iconSize)
        )
    }
}
