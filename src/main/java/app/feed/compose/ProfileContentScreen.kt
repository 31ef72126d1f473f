/*
 * Lays out the user's own profile page as a full-size column padded below the status bar, with the
 * action bar on top and the videos-and-challenges list beneath it, whose top slot holds the
 * profile header.
 */
package app.feed.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.session.MyProfileEntity
import challenges.ui.ChallengesFormatter
import profileScreen.SendActions
import sylenex.ui.VideosAndChallengesStates
import app.profile3.ProfileHeader as ProfileHeaderElement

object ProfileContentScreen {

    @Composable
    internal fun Content(profile: MyProfileEntity, states: VideosAndChallengesStates, sendActions: SendActions, formatter: ChallengesFormatter) {
        Column(Modifier.fillMaxSize().statusBarsPadding(), Arrangement.Top, Alignment.Start, {
            ProfileActionBar.Content(profile, sendActions)
            // The header goes in as the list's scrollableTopContent slot and sends its actions to
            // profileSendAction rather than to the list's own handlers.
            VideosAndChallengesScreen.Content(states, sendActions, formatter, { ProfileHeaderElement(profile, sendActions.profileSendAction) })
        })
    }
    
}
