/*
 * Declares suspending comment operations. Create and edit return the resulting comment or null,
 * while like, unlike, delete and search return an untyped result. Each operation takes either a
 * comment id or one of the nested argument classes.
 */
package comments3

interface CommentRepository {
    suspend fun likeComment(commentId: String): Any?
    suspend fun unlikeComment(commentId: String): Any?
    suspend fun editComment(argument: EditCommentArgument): CommentEntity?
    suspend fun createComment(argument: CreateCommentArgument): CommentEntity?
    suspend fun deleteComment(commentId: String): Any?
    suspend fun searchComments(argument: SearchCommentsArgument): Any?

    data class CreateCommentArgument(
        val videoId: String,
        val mediaAuthorId: String,
        val userId: String,
        val text: String,
        val parentCommentId: String?,
    )

    /**
     * Carries the same fields as the create argument, except that commentId replaces videoId.
     */
    data class EditCommentArgument(
        val commentId: String,
        val mediaAuthorId: String,
        val userId: String,
        val text: String,
        val parentCommentId: String?,
    )

    data class SearchCommentsArgument(
        val pageToken: String?,
        val pageSize: Int,
        val videoId: String,
        val mediaAuthorId: String,
        val currentUserId: String?,
        val parentCommentId: String?
    )
}
