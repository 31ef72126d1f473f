package app.comments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp
import app.modules.ToggleCommentLike
import app.store.StoreLambda
import comments2.CommentState
import comments2.CommentUiEntity

/**
 * Number of action buttons behind a swiped comment row: one each for report, edit and delete,
 * counted only when the comment allows it (the same flags ActionPanelElement draws by).
 */
internal val CommentUiEntity.swipeActionsCount: Int
    get() = listOf(isReportable, isEditable, isDeletable).count { it }

/**
 * The actions revealed behind a comment row as it slides left: a box of the row's measured
 * [rowHeight] with the action panel at its end. [onActionClick] closes the row again.
 */
@Composable
fun CommentSwipeActions(
    comment: CommentUiEntity,
    rowHeight: Dp,
    sendAction: StoreLambda,
    onActionClick: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxWidth().height(rowHeight)) {
        ActionPanelElement(comment, 0f, sendAction, onActionClick)
    }
}

/**
 * Tapping the like icon toggles the like of [comment] (a reply names its parent), with no ripple.
 */
fun Modifier.likeClickable(sendAction: StoreLambda, comment: CommentUiEntity): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = { sendAction(ToggleCommentLike(comment.id, (comment.commentState as? CommentState.Child)?.parentId)) }
    )
}
