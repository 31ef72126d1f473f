package app.profile3

import app.background.BackgroundBlock
import app.background.BackgroundLauncher
import app.callbacks.FrameIntent.ShowHideFrameConfirmDialogIntent
import app.feed.action.ShowFrameMenuClick
import app.callbacks.TabRowContentUpdate
import app.deferredwork.HideFrameWorkArgs
import app.modules.DeleteClick
import app.profile2.ProfileDestination.SubscriptionsDestination
import app.profile2.navigate
import app.session.MyProfileEntity
import app.store.StoreLambda
import app.videoview.SystemCard
import comments2.CommentState
import comments2.CommentUiEntity
import us.calrivo.ui.entity.subscription.Subscription

/**
 * One Function0 serves several click handlers, picked by kind. Both sendAction and argument are
 * cast per kind, so a caller passing the wrong pair for its kind fails with ClassCastException
 * only when invoked, not at construction.
 */
internal class ProfileHeaderActionLambda(
    private val sendAction: Any,
    private val kind: Int,
    private val argument: Any
) : Function0<Unit> {

    override fun invoke() {
        // Any kind other than 0 to 3 falls to the hide-frame branch, so an unknown kind is never a
        // no-op.
        when (kind) {
            0 -> {
                val sendAction = sendAction as StoreLambda
                val profile = argument as MyProfileEntity
                navigate(sendAction, SubscriptionsDestination(profile, Subscription.SUBSCRIPTIONS))
            }

            1 -> {
                val sendAction = sendAction as StoreLambda
                val comment = argument as CommentUiEntity
                sendAction.invoke(
                    DeleteClick(
                        commentId = comment.id,
                        parentId = (comment.commentState as? CommentState.Child)?.parentId
                    )
                )
            }

            2 -> {
                val launcher = sendAction as BackgroundLauncher
                val block = argument as BackgroundBlock
                // Launches the block only once; later calls keep the first job.
                if (launcher.job == null) {
                    launcher.job = launcher.launch(
                        block
                    )
                }
            }

            3 -> {
                val sendAction = sendAction as StoreLambda
                val frame = argument as SystemCard.VideoCard
                sendAction.invoke(ShowFrameMenuClick(frame))
            }

            else -> {
                val showHideFrameConfirmDialogIntent = argument as ShowHideFrameConfirmDialogIntent
                val sendAction = (sendAction as StoreLambda)
                // The same frame is passed both as the id for the deferred hide work and as the
                // frame itself.
                sendAction.invoke(TabRowContentUpdate(HideFrameWorkArgs(showHideFrameConfirmDialogIntent.frame.getId2()), showHideFrameConfirmDialogIntent.frame))
            }
        }
    }
}
