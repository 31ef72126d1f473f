/*
 * Shows a full-width row with a string-resource label and a Material3 switch, handing each flip to
 * the caller.
 */
package app.ui.switches

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import theme.ThemedSurface

/** A row with a label and a switch; a flip reports the switch's new value. */
@Composable
fun TextSwitchItem(
    modifier: Modifier = Modifier,
    @StringRes textResource: Int,
    onSwitchChanged: (Boolean) -> Unit,
    switchState: Boolean,
) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the label all the width the switch leaves, which keeps the switch at
        // the row's end.
        Text(
            text = stringResource(textResource),
            modifier = Modifier.weight(1f),
            style = ThemedSurface.getTypography().bodyRegular,
        )
        // The switch only displays switchState, so the caller must pass the reported value back
        // for it to move.
        Switch(checked = switchState, onCheckedChange = onSwitchChanged)
    }
}
