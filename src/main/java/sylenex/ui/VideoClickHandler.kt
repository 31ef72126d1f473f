package sylenex.ui

import app.store.StoreLambda
import app.paging.PagingEvent

/**
 * Implements (String, String) -> Unit, so it can be passed wherever a video navigation callback is
 * expected.
 */
class VideoClickHandler(
    private val videosSendAction: StoreLambda,
    private val navigateToVideo: (String, String) -> Unit
): (String, String) -> Unit {
    override fun invoke(videoId: String, userId: String) {
        // Sends PagingEvent.SaveItems before navigating, so the loaded videos are in the local
        // cache the video screen reads when it opens.
        videosSendAction(PagingEvent.SaveItems)
        navigateToVideo(videoId, userId)
    }
}
