package app.events

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.store.StoreLambda
import app.users.UserClick
import app.users.UserEntity
import app.users.UsersIntent
import app.ui.button.Button
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonHeight
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarSize
import avatar2.AvatarView
import theme.ThemedSurface

@Composable
fun UserItemElement(
    user: UserEntity,
    sendAction: StoreLambda
) {
    // The whole row sends UserClick; the avatar and button below send their own intents when
    // tapped.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                sendAction(
                    UserClick(user.id)
                )
            }
            .padding(
                horizontal = ThemedSurface.spacing.itemHorizontal,
                vertical = ThemedSurface.spacing.itemVertical
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar is given user.name as its avatar value and opens the other user's profile on
        // tap.
        AvatarView(
            avatar = user.name,
            onClick = {
                sendAction(
                    UsersIntent.OpenOtherUser(user.id)
                )
            },
            isVerified = user.isVerified,
            size = AvatarSize.L
        )

        UserNameElement(
            user = user,
        )

        // The follow button is shown only when showButton is set.
        if (user.showButton) {
            Button(
                text = if (user.isFollowing) {
                    R.string.unfollow
                } else {
                    R.string.follow
                },
                onClick = {
                    sendAction(
                        UsersIntent.OpenMyProfile
                    )
                },
                state = if (user.isActive) {
                    ButtonState.ACTIVE
                } else if (user.isLoading) {
                    ButtonState.LOADING
                } else {
                    ButtonState.DISABLED
                },
                style = if (user.isFollowing) {
                    ButtonStyle.SECONDARY
                } else {
                    ButtonStyle.PRIMARY
                },
                height = ButtonHeight.Small,
                width = ButtonWidth.TextSize,
            )
        }
    }
}
