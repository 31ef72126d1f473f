/*
 * A comment is either a parent holding its replies and reply count, or a child naming its parent
 * by id.
 */
package comments3

import kotlinx.collections.immutable.ImmutableList

sealed interface CommentRelation {

    data class ParentComment(
        val repliesCount: Int,
        val replies: ImmutableList<CommentEntity>
    ): CommentRelation

    data class ChildComment(
        val parentId: String
    ): CommentRelation
}
