/*
 * Holds the server's description of one media item as it is decoded from JSON, along with nested
 * types for its counters, its challenge stage and its per-codec video URLs. Each type is also
 * java.io.Serializable, and the URL set can be turned into the app's MediaEntity form through
 * toEntity.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.entity.MediaEntity
import us.calrivo.network.model.user.ApiPublicUser

/**
 * No property has a default value, so under default Json settings every key, nullable ones
 * included, must appear in the payload or decoding fails.
 */
@Serializable
data class LegacyMediaResponse(
    @SerialName("media_id")
    val mediaId: String,
    val counters: ApiMediaCounters,
    @SerialName("is_liked")
    val isLiked: Boolean,
    @SerialName("media_description")
    val mediaDescription: String?,
    @SerialName("created_at")
    val createdAt: Long,
    val categories: List<String>,
    val author: ApiPublicUser,
    @SerialName("preview_url")
    val previewUrl: String,
    @SerialName("thumbnail_url")
    val thumbnailUrl: String?,
    @SerialName("media_url")
    val mediaUrl: String?,
    @SerialName("media_urls")
    val mediaUrls: MediaUrlsDTO?,
    @SerialName("parent_resource_reference")
    val parentResourceReference: ApiResourceReference?,
    @SerialName("is_challenge_winner")
    val isChallengeWinner: Boolean?,
    @SerialName("is_deleted")
    val isDeleted: Boolean,
    @SerialName("is_deletable")
    val isDeletable: Boolean,
    @SerialName("is_hidable")
    val isHidable: Boolean,
    @SerialName("is_blocked")
    val isBlocked: Boolean?,
    @SerialName("is_reportable")
    val isReportable: Boolean,
    @SerialName("moderation_status")
    val moderationStatus: String,
    @SerialName("is_votable")
    val isVotable: Boolean,
    @SerialName("is_voted")
    val isVoted: Boolean,
    @SerialName("challenge_stage")
    val challengeStage: ChallengeStage?,
    @SerialName("show_id")
    val showId: String?,
    val votes: Int?,
    @SerialName("show_views")
    val showViews: Long?,
    @SerialName("allow_comments")
    val allowComments: Boolean,
    val audio: AudioMetaModel?,
): java.io.Serializable {

    // Only views is a Long; reposts, likes and comments are decoded as Int.
    @Serializable
    data class ApiMediaCounters(
        val reposts: Int,
        val likes: Int,
        val comments: Int,
        val views: Long,
    ) : java.io.Serializable

    // The wire values are the lowercase strings given in SerialName; any other string fails to
    // decode under default settings.
    @Serializable
    enum class ChallengeStage {
        @SerialName("first")
        FIRST,
        @SerialName("second")
        SECOND,
        @SerialName("unknown")
        UNKNOWN,
    }

    @Serializable
    data class MediaUrlsDTO(
        @SerialName("h265_high") val h265High: String?,
        @SerialName("h264_low") val h264Low: String?,
        @SerialName("h264_medium") val h264Medium: String?,
        @SerialName("h264_high") val h264High: String?,
    ) : java.io.Serializable {
        /**
         * Copies each URL across by name, nulls included, so a missing codec stays null in the
         * entity rather than falling back to another quality.
         */
        fun toEntity(): MediaEntity.UserVideo.MediaUrls = MediaEntity.UserVideo.MediaUrls(
            h264Low = h264Low,
            h264Medium = h264Medium,
            h264High = h264High,
            h265High = h265High,
        )
    }
}
