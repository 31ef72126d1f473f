/*
 * Index 0 wraps a user video card in OpenLikes, imported here as FrameAction. Any other index
 * sends ToggleCommentLike. Both actions go through sendAction.
 */
package app.callbacks

import app.feed.action.OpenLikes as FrameAction
import app.modules.CommentAction
import app.modules.ToggleCommentLike
import app.store.StoreLambda
import app.videoview.SystemCard

class SendActionFunction0B(
    private val index: Int,
    private val sendAction: StoreLambda,
    private val frame: Any,
) : Function0<Any?> {
    override operator fun invoke(): Any? = when (index) {
        0 -> sendAction(
            FrameAction(
                (frame as SystemCard.UserVideoCard)
            )
        )

        else -> sendAction(
            ToggleCommentLike(
                (frame as CommentAction.LikeCommonError).commentId,
                (frame as CommentAction.LikeCommonError).parentId
            )
        )
    }
}
