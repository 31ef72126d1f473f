/*
 * Declares the Retrofit endpoints for reading and changing comments. Each one is a suspend POST
 * that sends its request object as the body and returns the reply wrapped in ApiResult, so callers
 * decide what counts as success or failure.
 */
package app.comments.data

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST
import us.calrivo.comments.data.EditCommentRequest
import us.calrivo.comments.data.model.CommentCommonActionRequestBody
import us.calrivo.comments.data.model.CommentResponse
import us.calrivo.comments.data.model.CommentsPageResponse
import us.calrivo.comments.data.model.CommentsRequest
import us.calrivo.comments.data.model.CreateCommentRequest

interface CommentApi {
    @POST("v3/comments/list_comments_v1")
    suspend fun listComments(
        @Body request: CommentsRequest
    ): ApiResult<CommentsPageResponse>

    @POST("v3/comments/create_comment_v1")
    suspend fun createComment(
        @Body request: CreateCommentRequest
    ): ApiResult<CommentResponse>

    @POST("v3/comments/edit_comment_v1")
    suspend fun editComment(
        @Body request: EditCommentRequest
    ): ApiResult<CommentResponse>

    /**
     * Like, unlike and delete all take the same body type, built from the comment id only. They
     * return ApiResult<Unit>, so only the outcome matters, not a payload.
     */
    @POST("v3/comments/unlike_comment_v1")
    suspend fun unlikeComment(
        @Body request: CommentCommonActionRequestBody
    ): ApiResult<Unit>

    @POST("v3/comments/like_comment_v1")
    suspend fun likeComment(
        @Body request: CommentCommonActionRequestBody
    ): ApiResult<Unit>

    @POST("v3/comments/delete_comment_v1")
    suspend fun deleteComment(
        @Body request: CommentCommonActionRequestBody
    ): ApiResult<Unit>
}
