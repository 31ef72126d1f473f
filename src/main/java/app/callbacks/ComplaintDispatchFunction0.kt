package app.callbacks

import analytics2.TrackContainer
import app.ads.AdsFrameEvent
import app.feed.action.VideoLikeClick
import app.store.StoreLambda
import app.videoview.SystemCard
import report.Initialize
import us.calrivo.report.domain.ComplaintObject

/**
 * The meaning of first and second depends on index; any index other than 0 or 1 takes the tracking
 * branch.
 */
class ComplaintDispatchFunction0(
    private val first: Any?,
    private val index: Int,
    private val second: Any?,
) : Function0<Any?> {
    override operator fun invoke(): Any? = when (index) {
        0 -> (first as StoreLambda)(
            VideoLikeClick(
                (second as SystemCard.UserVideoCard).video
            )
        )

        1 -> (first as StoreLambda)(Initialize((second as ComplaintObject)))
        else -> (first as TrackContainer).let {
            // The frame id comes from the card, so the card must be a VideoCard.
            val frameId = (second as SystemCard.VideoCard).id
            it.tracker.track(AdsFrameEvent(3, frameId))
            // Unit is returned explicitly so this branch does not depend on what track returns.
            Unit
        }
    }
}
