/*
 * Models the two comment submissions: creating one on a video, or editing an existing comment.
 */
package us.calrivo.comments.data.model

sealed interface CommentAction {
    data class Create(
        val text: String,
        val videoId: String
    ): CommentAction

    data class Edit(
        val text: String,
        val commentId: String
    ): CommentAction
}
