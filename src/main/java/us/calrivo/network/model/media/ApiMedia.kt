/*
 * Describes a media item as the API sends it, with nested types for its engagement counters,
 * challenge stage and encoded video URLs. Moshi's generated adapters map each snake_case JSON key
 * to its property. A non-nullable property without a default makes parsing fail with a
 * JsonDataException when its key is missing or null, while nullable ones accept either.
 */
package us.calrivo.network.model.media

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import us.calrivo.network.model.ApiResourceReference
import us.calrivo.network.model.media.feed.AudioMetaModel
import us.calrivo.network.model.user.ApiPublicUser

/**
 * Each property here is required or optional purely by its nullability, so changing a `?` changes
 * which server payloads parse.
 */
@JsonClass(generateAdapter = true)
data class ApiMedia(
    @Json(name = "media_id")
    val mediaId: String,
    @Json(name = "counters")
    val counters: ApiMediaCounters,
    @Json(name = "is_liked")
    val isLiked: Boolean,
    @Json(name = "media_description")
    val mediaDescription: String?,
    @Json(name = "created_at")
    val createdAt: Long,
    @Json(name = "categories")
    val categories: List<String>,
    @Json(name = "author")
    val author: ApiPublicUser,
    @Json(name = "preview_url")
    val previewUrl: String,
    @Json(name = "thumbnail_url")
    val thumbnailUrl: String?,
    @Json(name = "media_url")
    val mediaUrl: String?,
    @Json(name = "media_urls")
    val mediaUrls: MediaUrlsDTO?,
    @Json(name = "parent_resource_reference")
    val parentResourceReference: ApiResourceReference?,
    @Json(name = "is_challenge_winner")
    val isChallengeWinner: Boolean?,
    @Json(name = "is_deleted")
    val isDeleted: Boolean,
    @Json(name = "is_deletable")
    val isDeletable: Boolean,
    @Json(name = "is_hidable")
    val isHidable: Boolean,
    @Json(name = "is_blocked")
    val isBlocked: Boolean?,
    @Json(name = "is_reportable")
    val isReportable: Boolean,
    @Json(name = "moderation_status")
    val moderationStatus: String,
    @Json(name = "is_votable")
    val isVotable: Boolean,
    @Json(name = "is_voted")
    val isVoted: Boolean,
    @Json(name = "challenge_stage")
    val challengeStage: ChallengeStage?,
    @Json(name = "show_id")
    val showId: String?,
    @Json(name = "votes")
    val votes: Long?,
    @Json(name = "show_views")
    val showViews: Long?,
    @Json(name = "allow_comments")
    val allowComments: Boolean,
    @Json(name = "audio")
    val audio: AudioMetaModel?
) : Serializable {
    // All four counts are required and non-nullable, so a counters object missing any of them
    // fails the whole media parse.
    @JsonClass(generateAdapter = true)
    data class ApiMediaCounters(
        @Json(name = "reposts")
        val reposts: Long,
        @Json(name = "likes")
        val likes: Long,
        @Json(name = "comments")
        val comments: Long,
        @Json(name = "views")
        val views: Long
    ) : Serializable

    // Parsed by Moshi's built-in enum adapter using the @Json names below; that adapter throws on
    // any string not listed unless a fallback is configured elsewhere.
    enum class ChallengeStage {
        @Json(name = "first")
        FIRST,

        @Json(name = "second")
        SECOND,

        /**
         * Matches only the literal string "unknown" and does not catch other unrecognised stages.
         */
        @Json(name = "unknown")
        UNKNOWN
    }

    // Every rendition is nullable, so code reading these URLs must handle any one of them being
    // absent.
    @JsonClass(generateAdapter = true)
    data class MediaUrlsDTO(
        @Json(name = "h265_high")
        val h265High: String?,
        @Json(name = "h264_low")
        val h264Low: String?,
        @Json(name = "h264_medium")
        val h264Medium: String?,
        @Json(name = "h264_high")
        val h264High: String?
    ) : Serializable
}
