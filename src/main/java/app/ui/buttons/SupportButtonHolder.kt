/*
 * Supplies a composable lambda that draws the support drawable as an icon, tinted from the theme
 * palette, with no content description.
 */
package app.ui.buttons

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.R
import theme.ThemedSurface

object SupportButtonHolder {
    val supportIconContent: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.support),
            contentDescription = null,
            tint = ThemedSurface.palette.o
        )
    }
}
