/*
 * Marks a comment as either a reply holding its parent's id, or a top-level comment carrying its
 * replies.
 */
package comments2

import app.repository.api.RepositoryList

sealed class CommentState {
	data class Child(val parentId: String) : CommentState()
	data class Parent(
		val repliesCount: Int,
		val replies: RepositoryList<CommentUiEntity>,
		val repliesHidden: Boolean
	) : CommentState()
}
