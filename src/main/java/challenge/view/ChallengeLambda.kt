/*
 * Dispatches on type to one of four unrelated operations, with args as input: a password-text
 * state update, a UsersState paging swap, comment-response mapping, or pager teardown on a
 * fragment. Each type expects specific p1 and args types, so a mismatch throws ClassCastException,
 * and any other type throws IllegalArgumentException.
 */
package challenge.view

import app.password.PasswordAction
import app.password.PasswordState
import app.paging.PagingState
import app.users.UsersState
import app.user.UserEntity
import comments3.CommentRepository.EditCommentArgument
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.comments.data.model.CommentResponse
import us.calrivo.ui.entity.button.ButtonState

internal class ChallengeLambda (
    val type: Int,
    val args: Any,
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        return when (type) {
            // Text "ab" gives an ACTIVE button and "" gives DISABLED; either way passwordError is
            // cleared.
            0 -> (p1 as PasswordState).copy(
                passwordInputState = p1.passwordInputState.copy(text = (args as PasswordAction.PasswordTextChanged).text),
                proceedButtonState = if ((args as PasswordAction.PasswordTextChanged).text.isNotEmpty()) ButtonState.ACTIVE else ButtonState.DISABLED,
                passwordError = null,
            )
            1 -> (p1 as UsersState).copy(
                pagingState = args as PagingState<String, UserEntity>
            )
            2 -> (p1 as CommentResponse).toDomain(
                currentUserId = (args as EditCommentArgument).userId,
                mediaAuthorId = args.mediaAuthorId,
                parentId = args.parentCommentId,
            )
            3 -> {
                // The pager is reached through the fragment's own binding, not the callback argument
                (args as ChallengeFragment).binding.vp.adapter = null
                // Detaches the mediator before dropping its reference; ?. skips this when none is
                // set.
                args.tabMediator?.detach()
                args.tabMediator = null
                // Branch 3 acts by side effect only.
                Unit
            }
            else -> throw IllegalArgumentException("type $type")
        }
    }
}
