/*
 * Classes whose composable invoke passes their constructor arguments to one composable each:
 * challenge info, event handling, a UI kit section, an error snackbar with retry, and a video
 * item.
 */
package app.video

import androidx.compose.runtime.Composable
import app.challenges.ui.ChallengeInfo
import app.store.EventChannel
import app.ui.content.showErrorSnackbar
import challenges.ui.ChallengesFormatter
import menu.EventHandler
import uikit.UiKitSection
import us.calrivo.challenges.domain.ChallengeItem

class VideoSearch2(
    private val challenge: ChallengeItem,
    private val formatter: ChallengesFormatter
) {

    @Composable
    operator fun invoke() = challenge.ChallengeInfo(
        formatter = formatter
    )
}

internal class VideoSearch(
    private val eventDispatcher: EventChannel,
    private val sendExternal: (Any?) -> Unit
) {

    @Composable
    operator fun invoke() = eventDispatcher
        .EventHandler(sendExternal)
}

class DescriptionSection(
    private val description: String,
    private val content: @Composable () -> Unit
) {

    @Composable
    operator fun invoke() = UiKitSection(
        description,
        content
    )
}

class VideoListWrapper(
    private val error: Throwable,
    private val retry: () -> Unit
) {

    @Composable
    operator fun invoke() = showErrorSnackbar(
        retry,
        error
    )
}

internal class VideoListWrapper2(
    private val videoItem: Video,
    private val onClick: ((String, String) -> Unit)
) {

    @Composable
    operator fun invoke() = videoItem.VideoItem(
        itemClickStore = onClick
    )
}
