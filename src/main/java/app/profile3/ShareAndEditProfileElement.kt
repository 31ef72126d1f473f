package app.profile3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.store.StoreLambda as SendActionCallback
import app.profile2.ProfileDestination
import app.profile2.ShareProfileClick
import app.profile2.navigate
import app.session.MyProfileEntity
import app.ui.buttons.ButtonAdditional as AdditionalButton
import theme.ThemedSurface as Theme
import us.calrivo.R

/**
 * Shows share and edit actions side by side: share asks the store for the profile's link, edit
 * opens the edit screen with this profile.
 */
@Composable
fun ShareAndEditProfileElement(profileSendAction: SendActionCallback, profile: MyProfileEntity) {
    // Each Box has weight 1f, so the two buttons split the row's width equally whatever the length
    // of their labels.
    Row {
        Box(modifier = Modifier.weight(1f)) {
            // Only the profile's id goes into the share action; everything after the click is left
            // to whatever receives the callback.
            AdditionalButton(
                text = stringResource(R.string.share_profile),
                onClick = { profileSendAction(ShareProfileClick(profile.id)) }
            )
        }
        // The spacer has no weight, so its fixed theme width is taken first and the buttons share
        // what remains.
        Spacer(Modifier.width(Theme.spacing.small))
        Box(modifier = Modifier.weight(1f)) {
            // Unlike share, edit hands over the whole profile entity, wrapped in a destination
            // passed through the navigate extension on the same callback.
            AdditionalButton(
                text = stringResource(R.string.edit_profile),
                onClick = { profileSendAction.navigate(ProfileDestination.EditProfile(profile)) }
            )
        }
    }
}
