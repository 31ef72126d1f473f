package ui.buttons

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import theme.ThemedSurface
import us.calrivo.R

/**
 * Close action of a screen's top bar: a cross icon that only reports the click, leaving what
 * closing means to the caller.
 */
@Composable
fun StatelessActionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            tint = ThemedSurface.componentTheme.iconPrimary,
        )
    }
}
