/*
 * Packages one of three header or comment actions as a deferred callback. Kind 0 opens the
 * profile's subscriptions list, kind 1 asks to delete a comment, and kind 3 opens a video card's
 * frame menu. Any other kind throws IllegalArgumentException on invoke.
 */
package app.profile3

import app.feed.action.ShowFrameMenuClick
import app.modules.DeleteClick
import app.profile2.ProfileDestination.Subscriptions as SubscriptionsDestination
import app.profile2.navigate
import app.session.MyProfileEntity
import app.store.StoreLambda
import app.videoview.SystemCard
import comments2.CommentState
import comments2.CommentUiEntity
import us.calrivo.ui.entity.subscription.Subscription

internal class ProfileHeaderActionLambda(
    private val sendAction: Any,
    private val kind: Int,
    private val argument: Any
) : Function0<Unit> {

    override fun invoke() {
        // Kind 2 (a background launcher) and the hide-frame branch dropped: nothing builds them and their classes exist nowhere.
        when (kind) {
            0 -> {
                // sendAction is held as Any and cast inside each branch, so a value that is not a
                // StoreLambda fails only when the callback runs, not when it is built.
                val sendAction = sendAction as StoreLambda
                val profile = argument as MyProfileEntity
                sendAction.navigate(SubscriptionsDestination(profile, Subscription.SUBSCRIPTIONS))
            }

            1 -> {
                val sendAction = sendAction as StoreLambda
                val comment = argument as CommentUiEntity
                // Only a Child comment state yields a parent id; a top-level comment or any other
                // state sends null as parentCommentId.
                sendAction.invoke(
                    DeleteClick(
                        commentId = comment.id,
                        parentCommentId = (comment.commentState as? CommentState.Child)?.parentId
                    )
                )
            }

            3 -> {
                val sendAction = sendAction as StoreLambda
                val frame = argument as SystemCard.VideoCard
                sendAction.invoke(ShowFrameMenuClick(frame))
            }

            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
