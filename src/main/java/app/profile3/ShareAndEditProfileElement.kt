package app.profile3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.addphone.SendActionCallback
import app.session.MyProfileEntity
import app.ui.buttons.AdditionalButton
import theme.Theme

/**
 * Shows share and edit actions side by side, each passing the same profile to the callback.
 */
@Composable
fun ShareAndEditProfileElement(profileSendAction: SendActionCallback, profile: MyProfileEntity) {
    Row {
        // Both boxes take weight 1f, so the two buttons split the row width equally after the
        // spacer, whatever their label lengths.
        Box(modifier = Modifier.weight(1f)) {
            AdditionalButton(
                text = stringResource(R.string.share_profile),
                onClick = { profileSendAction.share(profile) }
            )
        }
        // Keeps the buttons from touching.
        Spacer(Modifier.width(Theme.palette.minimalPadding))
        Box(modifier = Modifier.weight(1f)) {
            AdditionalButton(
                text = stringResource(R.string.edit_profile),
                onClick = { profileSendAction.edit(profile) }
            )
        }
    }
}
