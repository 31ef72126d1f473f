/*
 * Turns caller input into a repository create request, adds the current user's id, and returns
 * whatever comment or null the repository produces.
 */
package comments3

import usecase.GetCurrentUserIdUseCase
import us.calrivo.entity.exceptions.CommonException

class CreateCommentUseCase(
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val commentRepository: CommentRepository
) {
    suspend operator fun invoke(arguments: Arguments): CommentEntity? {
        // With no current user id, this throws an authorization exception before the repository is
        // called, so no request goes out without a user.
        val userId = getCurrentUserIdUseCase.execute()
            ?: throw CommonException.AuthorizationException()
        val repositoryArguments = CommentRepository.CreateCommentArgument(
            videoId = arguments.videoId,
            mediaAuthorId = arguments.mediaAuthorId,
            userId = userId,
            text = arguments.commentText,
            parentCommentId = arguments.parentCommentId,
        )
        return commentRepository.createComment(repositoryArguments)
    }

    data class Arguments(
        val videoId: String,
        val mediaAuthorId: String,
        val commentText: String,
        val parentCommentId: String?,
    )
}
