/*
 * Lays out one dropdown menu row inside a RowScope: the icon from menuIcon, a spacer of the themed
 * item spacing, then label text resolved from a string resource. After the spacer and after the
 * text it calls RecomposeLogger with a tag, and for the text it also passes the values given to
 * Text.
 */
package app.profile.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import recompose.RecomposeLogger
import theme.ThemedSurface

@Composable
fun RowScope.DropdownMenuItemContent(iconRes: Int, textRes: Int) {
    menuIcon(iconRes)
    val modifier = Modifier.width(ThemedSurface.palette.itemSpacing)

    Spacer(modifier)

    RecomposeLogger("OtherUserTopBar.kt:MenuItem:Spacer")

    val text = stringResource(textRes)

    Text(
        text = text,
        color = ThemedSurface.palette.textColor,
        style = ThemedSurface.typography.bodyRegular,
    )

    RecomposeLogger(
        "OtherUserTopBar.kt:MenuItem:Text",
        mapOf(
            "text" to text,
            "color" to ThemedSurface.palette.textColor,
            "style" to ThemedSurface.typography.bodyRegular,
        )
    )
}
