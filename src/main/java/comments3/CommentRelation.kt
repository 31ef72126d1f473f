package comments3

import paging.Comments3ScrollableList

/**
 * A comment is either a Parent that holds its replies list, or a Child that records its parent's
 * id.
 */
sealed interface CommentRelation {

    data class Parent(
        val repliesCount: Int,
        val replies: Comments3ScrollableList
    ): CommentRelation

    data class Child(
        val parentId: String
    ): CommentRelation
}
