/*
 * Turns a stored frame and click handler into a no-argument callback. Both are kept untyped and
 * are cast by kind on each call, so a wrong pairing fails only when invoked, with a
 * ClassCastException.
 */
package app.callbacks

import comments2.CommentUiEntity
import app.feed.action.ShowFrameMenuClick
import app.modules.ReportClick
import app.store.StoreLambda
import app.videoview.SystemCard.RatingFeedbackCard
import app.videoview.SystemCard.UserVideoCard

/**
 * One zero-arg callback class shared by three callbacks; [kind] picks the one that runs.
 */
internal class FeedActionThunk(
    private val kind: Int,
    private val frame: Any,
    private val onClick: Function1<*, *>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            KIND_FRAME_MENU_CLICK -> {
                val onClick = onClick as StoreLambda
                val frame = frame as UserVideoCard
                onClick(ShowFrameMenuClick(frame))
            }

            // Only the comment id goes into the report action, not the whole comment.
            KIND_REPORT_COMMENT_CLICK -> {
                val onClick = onClick as StoreLambda
                val comment = frame as CommentUiEntity
                onClick(ReportClick(comment.id))
            }

            else -> {
                // Every kind other than 0 and 1 lands here and calls the handler directly with the
                // card, without wrapping it in a store action.
                val onClick = onClick as (RatingFeedbackCard) -> Unit
                val frame = frame as RatingFeedbackCard
                onClick.invoke(frame)
            }
        }
    }

    companion object {
        const val KIND_FRAME_MENU_CLICK = 0
        const val KIND_REPORT_COMMENT_CLICK = 1
    }
}
