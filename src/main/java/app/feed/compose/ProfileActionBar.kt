/*
 * Shows the profile top bar: the user name plus a settings icon wired to sendActions.
 */
package app.feed.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.profile4.ProfileTopBar
import app.session.MyProfileEntity
import navigation.bar.ui.NavigationBarActionIcon
import profileScreen.SendActions
import ui.compose.ActionThunk
import us.calrivo.R

object ProfileActionBar {

    @Composable
    fun Content(profile: MyProfileEntity, sendActions: SendActions) {
        // Keyed on sendActions, the ActionThunk is reused across recompositions and rebuilt only
        // when a different SendActions instance arrives.
        ProfileTopBar(profile.userName, { NavigationBarActionIcon(R.drawable.profile_settings, remember(sendActions) { ActionThunk(1, sendActions) }) })
    }
    
}
