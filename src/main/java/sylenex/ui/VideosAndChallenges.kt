package sylenex.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import challenges.ui.ChallengesFormatter
import preview.showPreview
import app.store.StoreLambda
import us.calrivo.profilecommon.ui.tab.TabLayoutContent

/**
 * Video taps get videoId and userId, while challenge taps get only an id. Each list sends actions
 * to its own store.
 */
@Composable
fun VideosAndChallenges(
    modifier: Modifier?,
    paddingTop: Int,
    paddingBottom: Int,
    itemHeight: Int,
    columnCount: Int,
    videosAndChallengesStates: VideosAndChallengesStates,
    formatter: ChallengesFormatter,
    videosSendAction: StoreLambda,
    challengesSendAction: StoreLambda,
    navigateToVideo: (String, String) -> Unit,
    navigateToChallenge: (String) -> Unit,
    content: (@Composable () -> Unit)?
) {
    // The whole tab layout is wrapped in showPreview, so all arguments are passed through
    // unchanged to TabLayoutContent.
    showPreview {
        TabLayoutContent(
            content = content,
            modifier = modifier,
            videosAndChallengesStates = videosAndChallengesStates,
            paddingTop = paddingTop,
            paddingBottom = paddingBottom,
            videosSendAction = videosSendAction,
            navigateToVideo = navigateToVideo,
            itemHeight = itemHeight,
            columnCount = columnCount,
            formatter = formatter,
            navigateToChallenge = navigateToChallenge,
            challengesSendAction = challengesSendAction
        )
    }
}
