package sylenex.ui

import app.store.StoreLambda
import videos.PagingEvent

/**
 * Implements (String, String) -> Unit, so it can be passed wherever a video navigation callback is
 * expected.
 */
class VideoClickHandler(
    private val videosSendAction: StoreLambda,
    private val navigateToVideo: (String, String) -> Unit
): (String, String) -> Unit {
    override fun invoke(videoId: String, userId: String) {
        // Sends PagingEvent.Load before navigating, so the videos store gets the load request
        // before the video screen opens.
        videosSendAction(PagingEvent.Load)
        navigateToVideo(videoId, userId)
    }
}
