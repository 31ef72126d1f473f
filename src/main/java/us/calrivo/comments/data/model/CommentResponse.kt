package us.calrivo.comments.data.model

import android.icu.text.BreakIterator
import comments3.CommentEntity
import comments3.CommentRelation
import comments3.MentionEntity
import kotlinx.collections.immutable.persistentListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.session.AuthorEntity

/**
 * Field names follow the JSON keys given in SerialName, and mentions are read from the "tokens"
 * array.
 */
@Serializable
data class CommentResponse(
    val id: String,
    val text: String,
    @SerialName("created_at") val createdAt: Long,
    val author: AuthorResponse,
    @SerialName("likes_approx") val likesCount: Int,
    @SerialName("is_liked") val isLiked: Boolean,
    @SerialName("tokens") val mentions: List<MentionResponse>,
    @SerialName("replies_approx") val repliesCount: Int,
    @SerialName("is_edited") val isEdited: Boolean,
    @SerialName("is_deleted") val isDeleted: Boolean
) {
    @Serializable
    data class AuthorResponse(
        @SerialName("display_name") val displayName: String,
        @SerialName("username") val userName: String,
        val id: String,
        val avatar: String,
        @SerialName("is_deleted") val isDeleted: Boolean,
        @SerialName("is_verified") val isVerified: Boolean?

    ) {
        /**
         * A missing or null verification flag maps to false.
         */
        fun toDomain(): AuthorEntity {
            return AuthorEntity(
                id = id,
                displayName = displayName,
                avatar = avatar,
                isDeleted = isDeleted,
                isVerified = isVerified ?: false,
                userName = userName
            )
        }
    }

    /**
     * A null currentUserId gives a comment that is reportable but neither editable nor deletable.
     */
    fun toDomain(
        currentUserId: String?,
        mediaAuthorId: String,
        parentId: String?
    ): CommentEntity {
        var text = this.text
        var offset = 0 // Length change caused by earlier replacements

        // Walks the original text by characters to map mention positions to UTF-16 indices
        val iterator = BreakIterator.getCharacterInstance()
        iterator.setText(this.text)
        iterator.first()

        var characterCount = 0

        // Unknown-type mentions are dropped before sorting, and the sort matters because
        // characterCount and the iterator never move backwards.
        val mentionedArray = mentions
            .filter { response -> response.mentionedSubject.type != MentionTypeResponse.Unknown }
            .sortedBy { response -> response.position.from }
            .mapNotNull { response ->
                val displayText = response.displayText
                val mentionedSubject = response.mentionedSubject
                val position = response.position

                while (characterCount != position.from && iterator.next() != -1) {
                    characterCount++
                }

                // Difference between the UTF-16 index and the character index
                val startIndex = iterator.current()
                // For example, take a two-unit emoji, a space, then "@x" as a mention from 2 to 4.
                // Then startIndex is 3 and utf16Adjustment is 1, next(2) lands on 5, endAdjustment
                // is 1, and the range becomes 3 to 5.
                val utf16Adjustment = startIndex - characterCount
                // Same difference at the mention's end, after which the iterator returns to the start
                val endBoundary = iterator.next(position.to - position.from)
                val endAdjustment =
                    if (endBoundary == BreakIterator.DONE) utf16Adjustment else endBoundary - position.to
                iterator.isBoundary(startIndex)
                // offset carries the net length change of earlier replacements, so from and to
                // index into the already rewritten text.
                val from = position.from + offset + utf16Adjustment
                val to = position.to + offset + endAdjustment

                // Skip mentions that fall outside the text
                if (to > text.length) return@mapNotNull null

                text = text.replaceRange(from, to, displayText).toString()

                val mentionType = mentionedSubject.toDomain()
                val mentionInfo = MentionEntity(
                    text = displayText,
                    startPosition = from,
                    mentionType = mentionType
                )

                // For example, replacing a 2-unit span with a 6-character display text adds 4 for
                // every later mention, while a skipped mention leaves offset unchanged.
                offset += displayText.length - (to - from)

                return@mapNotNull mentionInfo
            }

        // A null or blank parentId makes a top-level comment with an empty reply list and the
        // server's reply count; any other value makes it a child of parentId.
        val relation = if (parentId.isNullOrBlank()) CommentRelation.ParentComment(
            replies = persistentListOf(),
            repliesCount = this.repliesCount
        )
        else CommentRelation.ChildComment(parentId)

        return CommentEntity(
            id = id,
            displayedText = text,
            originalText = this.text,
            mentionObjects = mentionedArray,
            likeCount = likesCount,
            createdAt = createdAt,
            isReportable = currentUserId != this.author.id,
            isDeletable = currentUserId == this.author.id || currentUserId == mediaAuthorId,
            isEditable = currentUserId == this.author.id,
            isEdited = isEdited,
            isDeleted = isDeleted,
            author = this.author.toDomain(),
            isLiked = isLiked,
            commentState = relation
        )
    }
}
