package sylenex.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import challenges.ui.ChallengesFormatter
import app.cards2.showPreview
import app.store.StoreLambda
import us.calrivo.profilecommon.ui.tab.TabLayoutContent

/**
 * Video taps get videoId and userId, while challenge taps get only an id. Each list sends actions
 * to its own store. The four resource ids are the empty-state title and description of the videos
 * tab and of the challenges tab.
 */
@Composable
internal fun VideosAndChallenges(
    modifier: Modifier?,
    videosEmptyTitleRes: Int,
    videosEmptyDescriptionRes: Int,
    challengesEmptyTitleRes: Int,
    challengesEmptyDescriptionRes: Int,
    videosAndChallengesStates: VideosAndChallengesStates,
    formatter: ChallengesFormatter,
    videosSendAction: StoreLambda,
    challengesSendAction: StoreLambda,
    navigateToVideo: (String, String) -> Unit,
    navigateToChallenge: (String) -> Unit,
    scrollableTopContent: (@Composable () -> Unit)?
) {
    // The whole tab layout is wrapped in showPreview, so all arguments are passed through
    // unchanged to TabLayoutContent.
    showPreview {
        TabLayoutContent(
            content = scrollableTopContent,
            modifier = modifier,
            videosAndChallengesStates = videosAndChallengesStates,
            videosEmptyTitleRes = videosEmptyTitleRes,
            videosEmptyDescriptionRes = videosEmptyDescriptionRes,
            videosSendAction = videosSendAction,
            navigateToVideo = navigateToVideo,
            challengesEmptyTitleRes = challengesEmptyTitleRes,
            challengesEmptyDescriptionRes = challengesEmptyDescriptionRes,
            formatter = formatter,
            navigateToChallenge = navigateToChallenge,
            challengesSendAction = challengesSendAction
        )
    }
}
