/*
 * Wires the videos-and-challenges screen to the profile's send actions. Video and challenge taps
 * become Navigate actions sent through the other-user send action, and the lists' own actions go
 * to the videos and challenges send actions.
 */
package app.profile.ui2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import challenges.ui.ChallengesFormatter
import app.contentscreen.SendActions
import sylenex.ui.VideosAndChallengesStates
import sylenex.ui.VideosAndChallenges
import profile.otheruser.Navigate
import profile.otheruser.OtherUserDestination
import us.calrivo.R

@Composable
internal fun render(
    states: VideosAndChallengesStates,
    sendActions: SendActions,
    formatter: ChallengesFormatter,
    scrollableTopContent: @Composable () -> Unit,
) {
    // SettingsCallback id 0 casts its two arguments to the video id and user id strings, then
    // sends a Navigate to that video. Remembering on sendActions keeps the same instance across
    // recompositions.
    val navigateToVideo = remember(sendActions) {
        SettingsCallback(0, sendActions)
    }

    val navigateToChallenge: (String) -> Unit = remember(sendActions) {
        // Sends the challenge's navigation to the other-user store.
        { challengeId: String -> sendActions.otherUserSendAction(Navigate(OtherUserDestination.Challenge(challengeId))) }
    }

    // Fills the whole screen, and each list gets its own title and description resources for when
    // it is empty.
    VideosAndChallenges(
        Modifier.fillMaxSize(),
        videosEmptyTitleRes = R.string.video_and_challenges_videos_empty_title,
        videosEmptyDescriptionRes = R.string.video_and_challenges_videos_empty_description,
        challengesEmptyTitleRes = R.string.video_and_challenges_challenges_empty_title,
        challengesEmptyDescriptionRes = R.string.video_and_challenges_challenges_empty_description,
        videosAndChallengesStates = states,
        formatter = formatter,
        videosSendAction = sendActions.videosSendAction,
        challengesSendAction = sendActions.challengesSendAction,
        navigateToVideo = navigateToVideo,
        navigateToChallenge = navigateToChallenge,
        scrollableTopContent = scrollableTopContent,
    )
}
