/*
 * Builds the display model for one comment from a CommentEntity, copying most fields and deriving
 * a few. A parent comment's replies are converted recursively into a single-page list with no page
 * tokens, and start visible. The deleted flag turns off reacting and sharing and hides the edited
 * label.
 */
package comments2

import app.session.AuthorEntity
import comments3.CommentEntity
import comments3.CommentRelation
import comments3.MentionEntity
import app.repository.api.RepositoryList
import java.util.concurrent.TimeUnit

data class CommentUiEntity(
	val text: String,
	val originalText: String,
	val dateTime: Long,
	val id: String,
	val likes: Int,
	val userLike: Boolean,
	val isReportable: Boolean,
	val isDeletable: Boolean,
	val isEditable: Boolean,
	val isEdited: Boolean,
	val isDeleted: Boolean,
	val mentions: List<MentionEntity>,
	val commentState: CommentState,
	val author: AuthorEntity
) {
	/**
	 * dateTime is the comment's age at construction: current epoch seconds minus createdAt, so
	 * with now at 1000 and createdAt at 940 it is 60. It does not update afterwards. totalResults
	 * is the count of replies given, as a string, not repliesCount.
	 */
	constructor(entity: CommentEntity) : this(
		text = entity.displayedText,
		originalText = entity.originalText,
		dateTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - entity.createdAt,
		id = entity.id,
		likes = entity.likeCount,
		userLike = entity.isLiked,
		isReportable = entity.isReportable,
		isDeletable = entity.isDeletable,
		isEditable = entity.isEditable,
		isEdited = entity.isEdited,
		isDeleted = entity.isDeleted,
		mentions = entity.mentionObjects,
		commentState = when (entity.commentState) {
			is CommentRelation.ChildComment -> CommentState.Child(entity.commentState.parentId)
			is CommentRelation.ParentComment -> CommentState.Parent(
				repliesCount = entity.commentState.repliesCount,
				replies = RepositoryList(
					list = entity.commentState.replies.map { CommentUiEntity(it) },
					firstPageToken = null,
					nextPageToken = null,
					prevPageToken = null,
					totalResults = entity.commentState.replies.size.toString()
				),
				repliesHidden = false
			)
		},
		author = entity.author
	)

	val canReact: Boolean = !isDeleted
	val canShare: Boolean = !isDeleted
	val showEditedLabel: Boolean = !isDeleted && isEdited
}
