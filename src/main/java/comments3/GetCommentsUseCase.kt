/*
 * Loads a page of comments by turning the caller's Arguments into a repository search request and
 * adding the current user's id.
 */
package comments3

import usecase.GetCurrentUserIdUseCase

class GetCommentsUseCase(
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val commentRepository: CommentRepository,
) {
    /**
     * The user id is read on every invocation rather than stored, so each search uses the user
     * current at that moment; the result is whatever searchComments returns.
     */
    suspend operator fun invoke(arguments: Arguments) =
        commentRepository.searchComments(
            CommentRepository.SearchCommentsArgument(
                pageToken = arguments.nextPageToken,
                pageSize = arguments.pageSize,
                videoId = arguments.videoId,
                mediaAuthorId = arguments.mediaAuthorId,
                currentUserId = getCurrentUserIdUseCase.execute(),
                parentCommentId = arguments.parentCommentId,
            )
        )

    data class Arguments(
        val videoId: String,
        val mediaAuthorId: String,
        val nextPageToken: String?,
        val pageSize: Int,
        val parentCommentId: String?,
    )
}
