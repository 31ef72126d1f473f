package app.avatar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.res.painterResource
import bc0.ThemeTokens
import theme.ThemedSurface
import us.calrivo.R

/**
 * Renders a single centered round button that fills its parent and passes every tap straight to
 * onClick; it holds no state of its own.
 */
@Composable
fun SetAvatarElement(
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(ThemedSurface.palette.contentPadding)
    ) {
        // Always enabled, so onClick fires on every tap. A plain round icon button in the
        // secondary colours and medium size (the rounded-button kit stays out of the build).
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .align(Alignment.Center)
                .size(ThemeTokens.shapes.medium)
                .background(ThemedSurface.palette.secondary, CircleShape),
        ) {
            Icon(painterResource(R.drawable.ic_thumb_down), null, tint = ThemedSurface.palette.iconPrimary)
        }
    }
}
