/*
 * Serializable activity-feed event for a new comment, whose JSON payload sits under the "object"
 * key; toEntity copies the id, the date and the payload's comment fields into an
 * ActivityEntity.Comment.
 */
package us.calrivo.activityfeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import entity.ActivityEntity

@Serializable
data class ActivityEventCommentDto(
    override val id: String,
    override val date: Long,
    @SerialName("object")
    val `event`: NewCommentDto
) : ActivityEventDto(){

    /**
     * Always new_comment for this subclass.
     */
    override val eventType: EventTypeDto = EventTypeDto.new_comment

    override fun toEntity(): ActivityEntity = ActivityEntity.Comment(
        id = id,
        date = date,
        userId = event.userId,
        userName = event.userName,
        userAvatar = event.userAvatar,
        mediaId = event.mediaId,
        mediaPreview = event.mediaPreview,
        commentId = event.commentId,
        commentText = event.commentText
    )
}
