/*
 * Fills the screen with the VideosAndChallenges list, giving it empty-state texts for videos and
 * challenges, routing its events to the matching SendActions handlers, and placing the caller's
 * content in its top slot.
 */
package app.feed.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.callbacks3.ActionHandler
import challenges.ui.ChallengesFormatter
import profileScreen.SendActions
import sylenex.ui.VideosAndChallenges
import sylenex.ui.VideosAndChallengesStates
import us.calrivo.R

object VideosAndChallengesScreen {

    @Composable
    internal fun Content(states: VideosAndChallengesStates, sendActions: SendActions, formatter: ChallengesFormatter, scrollableTopContent: @Composable () -> Unit) {
        // Both callbacks are remembered per sendActions; the second calls an ActionHandler built
        // with 5 on the id and returns Unit, dropping whatever it yields.
        VideosAndChallenges(Modifier.fillMaxSize(), R.string.video_and_challenges_videos_empty_title, R.string.video_and_challenges_videos_empty_description, R.string.video_and_challenges_challenges_empty_title, R.string.video_and_challenges_challenges_empty_description, states, formatter, sendActions.videosSendAction, sendActions.challengesSendAction, remember(sendActions) { SendVideoActionLambda(sendActions) }, remember(sendActions) { ActionHandler(5, sendActions).let { open -> { id: String -> open(id); Unit } } }, scrollableTopContent)
    }
    
}
