/*
 * Draws a circular avatar at one of four fixed sizes. The outer box sets the size, clips the
 * circle, paints the secondary background and handles taps. Inside it, Coil's subcomposing image
 * loads the URL and uses the same placeholder composable for both the loading and the error
 * states.
 */
package us.calrivo.coreui.compose.uicomponents.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import avatar2.AvatarComposables
import coil.compose.SubcomposeAsyncImage
import theme.ThemedSurface

/**
 * Round user avatar loaded from [avatarUrl]; while it loads, or when it cannot be loaded, the
 * skeleton placeholder fills the circle. Taps call [editAvatar] only when [isEditEnabled].
 */
@Composable
fun AvatarView(
    avatarUrl: String,
    editAvatar: () -> Unit,
    isEditEnabled: Boolean,
    avatarSize: AvatarSize,
    modifier: Modifier = Modifier,
) {
    // Order matters: size fixes the box first, and clip then rounds the background and the tap
    // ripple drawn after it. When isEditEnabled is false, a tap does nothing and shows no ripple.
    Box(
        modifier = modifier
            .size(avatarSize.diameter)
            .clip(CircleShape)
            .background(ThemedSurface.colors.backgroundSecondary)
            .clickable(enabled = isEditEnabled, onClick = editAvatar)
    ) {
        // Crop scales the image until it covers the whole circle and cuts off the overflow instead
        // of leaving empty bands.
        SubcomposeAsyncImage(
            model = avatarUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            loading = { AvatarComposables.AvatarViewPlaceholder() },
            error = { AvatarComposables.AvatarViewPlaceholder() },
        )
    }
}

/** Circle diameter of each avatar size. */
private val AvatarSize.diameter: Dp
    get() = when (this) {
        // For example, AvatarSize.M gives a 48 dp box, so the image is cropped to a circle 48 dp
        // across.
        AvatarSize.XL -> 120.dp
        AvatarSize.L -> 96.dp
        AvatarSize.M -> 48.dp
        AvatarSize.S -> 32.dp
    }
