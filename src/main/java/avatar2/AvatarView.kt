package avatar2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarSize
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarView as RoundAvatar

/**
 * Round avatar of a user shown in a list row: taps call [onAvatarClick], and a verified user gets
 * the verified mark at the avatar's bottom end corner.
 */
@Composable
fun AvatarView(
    avatarUI: String,
    onAvatarClick: () -> Unit,
    isVerified: Boolean,
    avatarSize: AvatarSize,
) {
    Box {
        RoundAvatar(
            avatarUrl = avatarUI,
            editAvatar = onAvatarClick,
            isEditEnabled = true,
            avatarSize = avatarSize,
        )
        if (isVerified) {
            Image(
                painter = painterResource(R.drawable.ic_verified_mark_14),
                contentDescription = null,
                modifier = Modifier.align(Alignment.BottomEnd),
            )
        }
    }
}
