/*
 * Sets a comment's like state: it checks that a current user exists, then calls the repository's
 * like or unlike operation.
 */
package comments3

import usecase.GetCurrentUserIdUseCase
import us.calrivo.entity.exceptions.CommonException

class ToggleCommentLikeUseCase(
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val commentRepository: CommentRepository,
) {
    suspend operator fun invoke(liked: Boolean, commentId: String) {
        val userId = getCurrentUserIdUseCase.execute()
        // A null or blank id throws AuthorizationException before any repository call; the id is
        // only checked, never passed on.
        if (userId.isNullOrBlank()) {
            throw CommonException.AuthorizationException()
        }

        if (liked) {
            commentRepository.likeComment(commentId = commentId)
        } else {
            commentRepository.unlikeComment(commentId = commentId)
        }
    }
}
