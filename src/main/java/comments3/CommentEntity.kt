/*
 * Holds one comment as read-only values: its displayed and original text, mentions, like count,
 * permission and state flags, author, and its place in a reply thread.
 */
package comments3

import app.session.AuthorEntity

data class CommentEntity(
    val id: String,
    val displayedText: String,
    val originalText: String,
    val mentionObjects: List<MentionEntity>,
    val likeCount: Int,
    val createdAt: Long,
    val isReportable: Boolean,
    val isDeletable: Boolean,
    val isEditable: Boolean,
    val isEdited: Boolean,
    val isDeleted: Boolean,
    val author: AuthorEntity,
    val isLiked: Boolean,
    val commentState: CommentRelation
)
