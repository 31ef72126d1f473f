package navigation.bar.ui

import androidx.annotation.DrawableRes
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * An icon action of the navigation bar: the drawable [iconId], tinted with the bar's content
 * color (LocalContentColor); a tap calls [onClick] (its result is not used).
 */
@Composable
fun NavigationBarActionIcon(
    @DrawableRes iconId: Int,
    onClick: () -> Any?,
) {
    IconButton(onClick = { onClick() }) {
        Icon(painter = painterResource(id = iconId), contentDescription = null)
    }
}
