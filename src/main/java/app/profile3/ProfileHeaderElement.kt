/*
 * Draws the top of the user's own profile: an avatar beside follower and subscription counters,
 * then an optional name and bio, then the share and edit controls. Counter taps do not change
 * local state. They hand the profile and the store lambda to callback objects, which send store
 * actions when invoked. The inner column carries the screen's side padding, and the outer column
 * only adds spacing after it.
 */
package app.profile3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.components.ExpandableText
import counters.CountersInfo
import app.callbacks.FeedCallbackThunk
import app.session.MyProfileEntity
import app.store.StoreLambda
import avatar2.AvatarView
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarSize

@Composable
fun ProfileHeader(
    profile: MyProfileEntity,
    profileSendAction: StoreLambda
) {
    Column {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ThemedSurface.dimens.screenPadding)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null avatar URL is passed as an empty string, and tapping the avatar does
                // nothing.
                AvatarView(
                    avatarUI = profile.avatarUrl.orEmpty(),
                    onAvatarClick = {},
                    isVerified = profile.isIdentityConfirmed,
                    avatarSize = AvatarSize.XL
                )
                // Follower clicks go through FeedCallbackThunk kind 1 (the subscribers list), while
                // subscription clicks open the subscriptions list through ProfileHeaderActionLambda kind 0.
                CountersInfo(
                    counters = profile.counters,
                    onSubscribersClick = FeedCallbackThunk(profileSendAction, 1, profile),
                    onSubscriptionsClick = ProfileHeaderActionLambda(profileSendAction, 0, profile)
                )
            }

            // The name and its spacer are skipped together when the name is null, empty or
            // whitespace only, so no stray gap is left above the bio.
            if (!profile.personName.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(ThemedSurface.spacing.medium))
                Text(
                    text = profile.personName.orEmpty(),
                    color = ThemedSurface.colors.textPrimary,
                    style = ThemedSurface.typography.bodyBold
                )
            }

            // The bio follows the same rule, with the smaller spacing above it.
            if (!profile.bio.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(ThemedSurface.spacing.small))
                ExpandableText(
                    text = profile.bio.orEmpty(),
                    modifier = Modifier.fillMaxWidth().padding()
                )
            }
            Spacer(modifier = Modifier.height(ThemedSurface.spacing.medium))

            // The share and edit controls always appear, whether or not the name and bio were
            // shown.
            ShareAndEditProfileElement(profileSendAction, profile)
        }
        // This spacer sits outside the padded column and adds the large gap beneath the whole
        // header block.
        Spacer(modifier = Modifier.height(ThemedSurface.spacing.large))
    }
}
