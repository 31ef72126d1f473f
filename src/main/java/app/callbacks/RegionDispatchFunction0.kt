/*
 * Three no-argument callbacks keyed by index, all sending through sendFunction. Indices 0 and 1
 * cast it to StoreLambda and send a subscribe or edit-comment action built from frame. Any other
 * index passes frame, cast to ChooseRegionCard, to sendFunction directly.
 */
package app.callbacks

import app.feed.action.SubscribeToUserClick
import app.modules.CommentAction
import app.modules.EditCommentConfirmed
import app.store.StoreLambda
import app.videoview.SystemCard

class RegionDispatchFunction0(
    private val index: Int,
    private val frame: Any,
    private val sendFunction: (Any?) -> Unit,
) : Function0<Any?> {
    override operator fun invoke(): Any? = when (index) {
        0 -> (sendFunction as StoreLambda)(
            SubscribeToUserClick(
                (frame as SystemCard.UserVideoCard).video
            )
        )

        1 -> (sendFunction as StoreLambda)(
            EditCommentConfirmed(
                (frame as CommentAction.EditCommentError).comment
            )
        )

        else -> sendFunction(
            frame as SystemCard.ChooseRegionCard
        )
    }
}
