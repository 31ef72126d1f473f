/*
 * Draws one comment as a row that can be swiped horizontally over its swipe actions, and sends
 * user events to the store through sendAction. The row's measured height is passed to
 * CommentSwipeActions, and that component's callback animates the row back to closed. For a parent
 * comment whose replies are not hidden, each reply is drawn below it by calling this function
 * recursively. A toggle for reply visibility follows when the reply count is positive.
 */
package app.comments

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.modules.ReplyClick
import app.store.StoreLambda
import avatar2.AvatarView
import comments2.CommentState
import comments2.CommentUiEntity
import kotlinx.coroutines.launch
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarSize
import androidx.compose.ui.platform.SoftwareKeyboardController as o1_2
import kotlin.math.roundToInt

@SuppressLint("NewApi")
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RenderCommentItem(
  comment: CommentUiEntity,
  sendAction: StoreLambda,
  onDone: o1_2?
) {
  val scope = rememberCoroutineScope()
  val density = LocalDensity.current
  val isReply = comment.commentState is CommentState.Child
  val spacing = ThemedSurface.spacing
  val palette = ThemedSurface.palette

  with(comment) {

    Column {
      Box {
        // Anchor value 0 means closed and 1 means open.
        val swipeableState = rememberSwipeableState(initialValue = 0)
        // The height starts at 0.dp and is set by onSizeChanged after the row is first measured,
        // which recomposes the swipe actions with the real height.
        var rowHeight by remember { mutableStateOf(0.dp) }

        // closed position, plus an open position wide enough to reveal every swipe action
        val anchors = mutableMapOf(0f to 0).apply {
          // With zero swipe actions only the closed anchor exists, so the row cannot be swiped
          // open.
          if (swipeActionsCount > 0) {
            // The anchor is negative, so the row slides left. For example, with a button width of
            // 64dp and two actions, the open anchor sits at -128dp converted to pixels.
            put(with(density) { (-palette.actionButtonWidth * swipeActionsCount).toPx() }, 1)
          }
        }

        // The actions are placed first in the Box, so the row drawn after them covers them until
        // it is swiped.
        CommentSwipeActions(comment, rowHeight, sendAction) {
          scope.launch { swipeableState.animateTo(0) }
        }

        // The offset comes before background so the opaque background moves with the swipe. The
        // reply indent comes after background, so the indented area is still painted.
        Row(
          modifier = Modifier
            .onSizeChanged { rowHeight = with(density) { it.height.toDp() } }
            .offset { IntOffset(swipeableState.offset.value.roundToInt(), 0) }
            .noRippleModifier()
            .background(palette.background)
            .padding(start = if (isReply) spacing.xxLarge else 0.dp)
            .padding(vertical = spacing.itemVerticalPadding, horizontal = spacing.itemHorizontalPadding)
            .swipeable(
              state = swipeableState,
              anchors = anchors,
              orientation = Orientation.Horizontal
            ),
          verticalAlignment = Alignment.CenterVertically
        ) {
          // Tapping the avatar sends ReplyClick, and replies get the smaller avatar size.
          AvatarView(
            avatarUI = author.avatar,
            onAvatarClick = { sendAction(ReplyClick(comment)) },
            isVerified = author.isVerified,
            if (isReply) AvatarSize.S else AvatarSize.M
          )
          CommentItemTextElement(
            comment = comment,
            sendAction = sendAction,
            onDone = onDone
          )
          // userLike picks both the filled or outline drawable and the accent or secondary tint.
          if (canReact) {
            Icon(
              modifier = Modifier.likeClickable(sendAction, comment),
              painter = painterResource(if (userLike) R.drawable.ic_comment_liked_24 else R.drawable.ic_comment_like_24),
              contentDescription = null,
              tint = if (userLike) palette.iconAccent else palette.iconSecondary
            )
          }
        }
      }

      // The safe cast gives null for Child states, so nothing below renders for them and
      // repliesCount falls back to 0.
      with(comment.commentState as? CommentState.Parent) {

        // render current comment replies if any
        this?.repliesHidden?.let {
          if (!it) {
            this?.replies?.forEach { reply ->
              RenderCommentItem(
                comment = reply,
                onDone = onDone,
                sendAction = sendAction
              )
            }
          }
        }

        // render repliesVisibility row if repliesCount is greater than zero
        val repliesCount = this?.let { replyState -> replyState.repliesCount } ?: 0
        // The toggle depends on repliesCount, not on the replies list, so it still shows while
        // replies are hidden. this is non-null here because a null state yields a count of 0.
        if (repliesCount > 0) {
          RepliesVisibilityTextElement(
            commentState = this!!,
            commentId = comment.id,
            sendAction = sendAction
          )
        }
      }
    }
  }
}
