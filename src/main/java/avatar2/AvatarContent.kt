package avatar2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import theme.AppTheme
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarView
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarViewLegacy

/**
 * Content of a list row's [AvatarViewLegacy]: the avatar at the view's own size, not clickable
 * (the row handles taps), with the verified mark in the bottom end corner when [showBadge].
 * The row's compose view is a root of its own, so it sets the app theme the avatar reads.
 */
@Composable
fun AvatarContent(avatarUrl: String, showBadge: Boolean, avatar: AvatarViewLegacy) = AppTheme {
    Box {
        AvatarView(
            avatarUrl = avatarUrl,
            editAvatar = {},
            isEditEnabled = false,
            avatarSize = avatar.size,
        )
        if (showBadge) {
            Image(
                painter = painterResource(R.drawable.ic_verified_mark_14),
                contentDescription = null,
                modifier = Modifier.align(Alignment.BottomEnd),
            )
        }
    }
}
