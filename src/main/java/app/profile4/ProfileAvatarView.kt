/*
 * Shows a full-width avatar image loaded from a URL, with disk caching and an avatar placeholder
 * while it loads, and lays a themed gradient strip over its top edge. The Box stacks its children,
 * so the gradient covers the image.
 */
package app.profile4

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.image2.UrlImage
import avatar2.AvatarComposables
import theme.ThemedSurface

/**
 * Kept as a Float; TopGradient converts it with .dp, so the strip is 134 dp tall.
 */
val AvatarSize = 134f

@Composable
fun ProfileAvatarView(modifier: Modifier, url: String) {
    Box(modifier = modifier.fillMaxWidth()) {
        // The URL is passed as a lambda, so it is read by UrlImage rather than here.
        UrlImage(
            { url },
            modifier = Modifier.fillMaxWidth(),
            useDiskCacheStrategy = true,
            placeholder = { AvatarComposables.AvatarViewPlaceholder() },
        )
        // Drawn after UrlImage in the Box, so it paints over the image.
        TopGradient()
    }
}

@Composable
fun TopGradient() {
    Spacer(
        modifier = Modifier
            .background(ThemedSurface.getComponentTheme().topProfileGradient.brush)
            .fillMaxWidth()
            .height(AvatarSize.dp),
    )
}
