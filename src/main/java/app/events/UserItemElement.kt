/*
 * Draws one row of a user list: an avatar, the name and, when allowed, a follow/unfollow button.
 * Every tap is reported through sendAction. Tapping the row or the avatar sends UserClick with the
 * user's id, while the button sends SubscribeClick with the whole user entity. The button's text,
 * style and state all come from flags on the user, so the row keeps no state of its own.
 */
package app.events

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.mvi.Action
import app.users.UserClick
import app.user.UserEntity
import app.users.SubscribeClick
import app.ui.button.DefaultButton as Button
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonHeight
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarSize
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarView
import us.calrivo.R
import theme.ThemedSurface

@Composable
internal fun UserItemElement(
    user: UserEntity,
    sendAction: (Action) -> Unit
) {
    // clickable is applied before padding, so the padded area around the content also responds to
    // taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // Only the user id goes out here, unlike the follow button below, which passes the
                // whole entity.
                sendAction(
                    UserClick(user.userId)
                )
            }
            .padding(
                horizontal = ThemedSurface.spacing.itemHorizontalPadding,
                vertical = ThemedSurface.spacing.itemVerticalPadding
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar shows the user's picture and, like the row, opens the user's profile on tap.
        AvatarView(
            avatarUrl = user.userAvatarUrl,
            editAvatar = {
                sendAction(
                    UserClick(user.userId)
                )
            },
            isEditEnabled = true,
            avatarSize = AvatarSize.L
        )

        // The name sits between the avatar and the button and gets the same user entity.
        UserNameElement(
            user = user,
        )

        // The follow button is shown only when the user can be followed (never on one's own entry).
        if (user.isFollowVisible) {
            Button(
                textRes = if (user.isFollowing) {
                    R.string.unfollow
                } else {
                    R.string.follow
                },
                onClick = {
                    sendAction(
                        SubscribeClick(user)
                    )
                },
                buttonState = if (user.isSubscriptionsLoading) {
                    ButtonState.LOADING
                } else if (user.isSubscriptionsEnabled) {
                    ButtonState.ACTIVE
                } else {
                    ButtonState.DISABLED
                },
                buttonStyle = if (user.isFollowing) {
                    ButtonStyle.SECONDARY
                } else {
                    ButtonStyle.PRIMARY
                },
                buttonHeight = ButtonHeight.Small,
                buttonWidth = ButtonWidth.TextSize,
            )
        }
    }
}
