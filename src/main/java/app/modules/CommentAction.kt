/*
 * Gathers the comment screen's actions in one sealed UiEffect hierarchy, so a when over
 * CommentAction can be exhaustive; objects are bare signals, and data classes carry ids, text, a
 * position or a CommonException.
 */
package app.modules

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

sealed interface CommentAction : UiEffect {
  object Refresh : CommentAction
  object Submit : CommentAction
  object Retry : CommentAction
  object Reload : CommentAction
  object Dismiss : CommentAction
  object Cancel : CommentAction
  object Close : CommentAction
  /**
   * Unlike the plain objects above, a data object gets a generated toString that shows its name.
   */
  data object SendCommentTooLongError : CommentAction

  data class CreateCommentCommonError(val e: CommonException, val comment: String) :
    CommentAction
  data class EditCommentError(val e: CommonException, val comment: String) : CommentAction
  data class OpenReportScreen(val commentId: String) : CommentAction
  data class ScrollToComment(val commentPos: Int) : CommentAction
  data class OpenOtherUser(val userId: String) : CommentAction
  data class ShowCommonError(val e: CommonException) : CommentAction
  data class LikeCommonError(
    val exception: CommonException,
    val commentId: String,
    val parentId: String?
  ) : CommentAction
}
