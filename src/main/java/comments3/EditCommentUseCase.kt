/*
 * Turns caller input into a repository edit request for an existing comment, adds the current
 * user's id, and returns the repository's edited comment or null.
 */
package comments3

import usecase.GetCurrentUserIdUseCase
import us.calrivo.entity.exceptions.CommonException

class EditCommentUseCase(
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val commentRepository: CommentRepository
) {
    suspend operator fun invoke(arguments: Arguments): CommentEntity? {
        // With no current user id, this throws an authorization exception and the repository is
        // never reached, so no edit is sent without a user.
        val userId = getCurrentUserIdUseCase.execute()
            ?: throw CommonException.AuthorizationException()
        val repositoryArgument = CommentRepository.EditCommentArgument(
            commentId = arguments.commentId,
            mediaAuthorId = arguments.mediaAuthorId,
            userId = userId,
            text = arguments.commentText,
            parentCommentId = arguments.parentCommentId,
        )
        return commentRepository.editComment(repositoryArgument)
    }

    data class Arguments(
        val commentId: String,
        val mediaAuthorId: String,
        val commentText: String,
        val parentCommentId: String?,
    )
}
