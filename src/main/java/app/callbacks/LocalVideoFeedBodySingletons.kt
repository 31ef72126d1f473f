/*
 * Holds one shared composable lambda that draws a fixed drawable resource as an icon. The icon is
 * tinted with the theme's primary icon colour and has no content description.
 */
package app.callbacks

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import theme.ThemedSurface

internal object LocalVideoFeedBodySingletons {
    internal val iconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(2131230972),
            contentDescription = null,
            tint = ThemedSurface.palette.iconPrimary,
        )
    }
}
