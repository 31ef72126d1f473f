/*
 * Says what the next comment submission acts on: nothing, an edit or a reply; getCommentId gives
 * the affected comment's id, or null when there is no target.
 */
package comments2

sealed interface CommentTarget {
	fun getCommentId(): String?

	object NoTarget : CommentTarget {
		override fun getCommentId(): String? {
			return null
		}
	}

	data class Edit(
		val comment: CommentUiEntity
	) : CommentTarget {
		override fun getCommentId(): String {
			return comment.id
		}
	}

	data class Reply(
		val comment: CommentUiEntity
	) : CommentTarget {
		override fun getCommentId(): String {
			return comment.id
		}
	}
}
