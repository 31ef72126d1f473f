package app.profile4

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import image.UrlImage
import theme.ThemedSurface

/**
 * Height in dp of the top gradient band drawn over the avatar.
 */
val AvatarSize = 134f

@Composable
fun ProfileAvatarView(modifier: Modifier, username: String) {
    Box(modifier = modifier.fillMaxWidth()) {
        // The URL is passed as a lambda, so it is built by UrlImage rather than here.
        UrlImage(
            { UserIconPathUtil.getUserIconUrl(username) },
            modifier = Modifier.fillMaxWidth(),
            cache = true,
            placeholder = { DefaultUserIcon() },
        )
        // Drawn after the image so it sits on top inside the Box; moving it before UrlImage would
        // hide the gradient behind the avatar.
        TopGradient()
    }
}

@Composable
fun TopGradient() {
    Spacer(
        modifier = Modifier
            .background(ThemedSurface.getComponentTheme().gradients.gradient())
            .fillMaxWidth()
            .height(AvatarSize.dp),
    )
}
