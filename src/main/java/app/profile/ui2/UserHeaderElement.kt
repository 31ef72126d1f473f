package app.profile.ui2

import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.components.ExpandableText
import app.session.OtherUserEntity
import app.store.StoreLambda
import app.ui.buttons.AdditionalButton
import avatar2.AvatarView
import counters.CountersInfo
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarSize
import us.calrivo.ui.entity.button.ButtonState

@Composable
fun UserHeaderElement(
    otherUser: OtherUserEntity,
    followButtonState: ButtonState,
    userSendAction: StoreLambda
) {
    // Header

    Column(
        modifier = Modifier
            .fillMaxWidth(fraction = 1f)
            .padding(
                horizontal = ThemedSurface.palette.contentPadding,
            )
    ) {
        // Avatar and followers stats
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A missing avatar URL is passed as an empty string because the parameter does not
            // accept null.
            AvatarView(
                url = otherUser.avatarUrl ?: "",
                onWorldClick = {context -> context.startActivity(Intent(context, WorldActivity::class.java))},
                badge = otherUser.avatarBadge,
                size = AvatarSize.XL
            )

            // Follower taps and link taps both send the whole otherUser, so the store gets the
            // user with the action.
            CountersInfo(
                counters = otherUser.counters,
                onUserClick = {
                    userSendAction(UserAction.OpenAuthorFollowers(otherUser))
                },
                onLinkCLick = {
                    userSendAction(UserAction.OpenLink(otherUser))
                }
            )
        }

        // Full name if exists
        if (!otherUser.personName.isNullOrBlank()) {
            // The spacer is inside the check, so a blank name takes up no vertical space.
            Spacer(Modifier.height(ThemedSurface.palette.sectionSpacing))
            // The !! cannot fail here because the isNullOrBlank check above already ruled out
            // null.
            Text(
                text = otherUser.personName!!,
                color = ThemedSurface.componentTheme.primaryText,
                style = ThemedSurface.typography.title
            )
        }

        // Bio follows the same rule: it is skipped with its spacer when null or blank, which makes
        // !! below safe from null.
        if (!otherUser.bio.isNullOrBlank()) {
            Spacer(Modifier.height(ThemedSurface.palette.bioSpacing))
            ExpandableText(
                modifier = Modifier.fillMaxWidth(fraction = 1f).padding(horizontal = 0.dp, vertical = 0.dp),
                text = otherUser.bio!!
            )
        }

        // This gap always comes before the button, even when both name and bio are hidden.
        Spacer(Modifier.height(ThemedSurface.palette.sectionSpacing))

        // Unblock button for blocked users, follow button otherwise
        if (otherUser.isBlocked) {
            // A blocked user gets only an unblock button, so follow state is not shown until the
            // user is unblocked.
            AdditionalButton(
                onClick = {
                    userSendAction(UserAction.UnBlock)
                },
                text = stringResource(R.string.unblock)
            )
        } else {
            // ActionButton chooses which action to send, follow or unfollow, and this code passes
            // it on without changes.
            ActionButton(
                isFollowed = otherUser.isFollowing,
                buttonState = followButtonState,
                onClick = { action ->
                    userSendAction(action)
                }
            )
        }

        Spacer(Modifier.height(ThemedSurface.palette.bottomSpacing))
    }
}
