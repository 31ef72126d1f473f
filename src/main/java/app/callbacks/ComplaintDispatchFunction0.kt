/*
 * Two no-argument callbacks chosen by index. Each builds an action from second and sends it to the
 * StoreLambda in first: index 0 sends VideoLikeClick for a user video card's video, and index 1
 * sends Initialize with a ComplaintObject.
 */
package app.callbacks

import app.feed.action.VideoLikeClick
import app.store.StoreLambda
import app.videoview.SystemCard
import report.Initialize
import us.calrivo.report.domain.ComplaintObject

/**
 * The meaning of first and second depends on index (0 or 1).
 */
class ComplaintDispatchFunction0(
    private val first: Any?,
    private val index: Int,
    private val second: Any?,
) : Function0<Any?> {
    /**
     * Any index other than 0 or 1 throws IllegalArgumentException when invoked, not at
     * construction.
     */
    override operator fun invoke(): Any? = when (index) {
        0 -> (first as StoreLambda)(
            VideoLikeClick(
                (second as SystemCard.UserVideoCard).video
            )
        )

        1 -> (first as StoreLambda)(Initialize((second as ComplaintObject)))
        else -> throw IllegalArgumentException("index $index")
    }
}
