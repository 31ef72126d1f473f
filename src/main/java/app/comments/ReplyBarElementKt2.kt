/*
 * Supplies a composable icon slot that draws the same edit drawable and primary tint as the edit
 * bar icon.
 */
package app.comments

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import theme.ThemedSurface
import us.calrivo.R

/**
 * The null description marks the icon as decorative.
 */
val replyBarIconLambda: @Composable () -> Unit = {

    Icon(
        painter = painterResource(R.drawable.app_edit_24dp),
        contentDescription = null,
        tint = ThemedSurface.componentTheme.iconPrimary
    )
}
