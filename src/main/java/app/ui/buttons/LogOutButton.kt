/*
 * Renders LogOutButtonContent inside ThemedSurface.RenderSurface and passes onClick through.
 */
package app.ui.buttons

import androidx.compose.runtime.Composable
import theme.ThemedSurface

@Composable
fun LogOutButton(onClick: () -> Unit) {
    ThemedSurface.RenderSurface {
        LogOutButtonContent(onClick)
    }
}
