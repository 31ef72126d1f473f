/*
 * Renders the profile header for another user: avatar with follower counters, then an optional
 * name and bio, then a single button. It keeps no state of its own, so what it shows comes only
 * from otherUser and followButtonState on each recomposition. Every tap becomes an action object
 * handed to userSendAction, and the store decides what happens next.
 */
package app.profile.ui2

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
import app.ui.buttons.ButtonAdditional
import avatar2.AvatarView
import counters.CountersInfo
import profile.otheruser.Navigate
import profile.otheruser.OtherUserDestination
import profile.otheruser.SwitchFollowStateOther
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarSize
import us.calrivo.R
import us.calrivo.otheruser.controller.OtherUserAction.ShowDialog
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.ui.entity.subscription.Subscription

/**
 * Taps are not handled here; each one is sent to the store as an action.
 */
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
            // A null avatarUrl is passed as an empty string, and tapping the avatar does nothing
            // because its click handler is empty.
            AvatarView(
                avatarUI = otherUser.avatarUrl ?: "",
                onAvatarClick = {},
                isVerified = otherUser.isIdentityConfirmed,
                avatarSize = AvatarSize.XL
            )

            // Follower and following taps both send the whole otherUser, so the store gets the
            // user with the action.
            CountersInfo(
                counters = otherUser.counters,
                onSubscribersClick = {
                    userSendAction(Navigate(OtherUserDestination.Subscriptions(otherUser, Subscription.SUBSCRIBERS)))
                },
                onSubscriptionsClick = {
                    userSendAction(Navigate(OtherUserDestination.Subscriptions(otherUser, Subscription.SUBSCRIPTIONS)))
                }
            )
        }

        // Full name if exists
        if (!otherUser.personName.isNullOrBlank()) {
            // The spacer sits inside the check, so no gap is added when the name is null or blank.
            Spacer(Modifier.height(ThemedSurface.palette.sectionSpacing))
            // The non-null assertion relies on the isNullOrBlank check just above having returned
            // false.
            Text(
                text = otherUser.personName!!,
                color = ThemedSurface.colors.textPrimary,
                style = ThemedSurface.typography.bodyBold
            )
        }

        // The bio appears only when it is neither null nor blank, and it is spaced closer to the
        // name than the name is to the counters.
        if (!otherUser.bio.isNullOrBlank()) {
            Spacer(Modifier.height(ThemedSurface.spacing.small))
            // The assertion on bio relies on the check above, as it does for the name.
            ExpandableText(
                modifier = Modifier.fillMaxWidth(fraction = 1f).padding(horizontal = 0.dp, vertical = 0.dp),
                text = otherUser.bio!!
            )
        }

        // This gap is always added, so the button sits one section spacing below whichever item
        // was shown last.
        Spacer(Modifier.height(ThemedSurface.palette.sectionSpacing))

        // Unblock button for blocked users, follow button otherwise
        if (otherUser.isBlocked) {
            // For a blocked user, the tap only asks the store to open the unblock dialog, and no
            // follow button is shown.
            ButtonAdditional(
                onClick = {
                    userSendAction(ShowDialog(ShowDialog.DialogType.UnBlockUser))
                },
                text = stringResource(R.string.unblock)
            )
        } else {
            // This header shows another user, so ActionButton draws the follow button; the store
            // switches follow or unfollow by the loaded state.
            ActionButton(
                isCurrentUser = false,
                buttonState = followButtonState,
                onClick = {
                    userSendAction(SwitchFollowStateOther)
                }
            )
        }

        // Bottom gap under the button.
        Spacer(Modifier.height(ThemedSurface.spacing.medium))
    }
}
