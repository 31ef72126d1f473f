/*
 * Decodes a server video record with kotlinx.serialization and converts it into the app's
 * UserVideoEntity. toUserVideoEntity copies the author, counters and permission flags. Its isShow
 * argument changes which view count is used and how the vote and like states are chosen. Stream
 * urls from the nested MediaUrlsDTO become bitrate sources tagged with a VideoQuality, and they
 * are packed together with the single mediaUrl and the preview image. The response and its nested
 * types also implement java.io.Serializable, so a whole instance can go through Java
 * serialization.
 */
package us.calrivo.user.video.model

import app.image.ImageEntity
import app.cache4.VideoEntity as MediaSourceEntity
import app.cache4.BitrateEntity as VideoSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.user.ApiPublicUser
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.user.video.domain.model.VideoQuality
import video.viewdata.AuthorInfo
import video.viewdata.Likes

/**
 * Each SerialName maps a snake_case JSON key onto the camelCase property, and fields without it
 * use the property name as the key.
 */
@Serializable
internal data class LegacyUserVideoResponse (
    @SerialName("media_id")
    val mediaId: String,
    val counters: ApiVideoCounters,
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
    val parentResourceReference: ResourceReferenceResponse?,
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
    val allowComments: Boolean
) : java.io.Serializable {
    // With isShow set, views come from showViews, falling back to 0 when it is null. Otherwise
    // they come from counters.views, so isShow=true with showViews=null yields 0 views even if
    // counters.views is 500.
    fun toUserVideoEntity(sourceId: String? = null, isShow: Boolean = false): UserVideoEntity {
        // thumbUrl falls back to previewUrl when there is no thumbnail. isProcessing is true only
        // for the exact status string "wait". canEdit needs the item to be deletable and not
        // already deleted.
        return UserVideoEntity(
            id = mediaId,
            title = mediaDescription ?: "",
            author = AuthorInfo(
                id = author.userId,
                name = author.userName,
                isVerified = author.isIdentityConfirmed,
                avatar = videoImageEntity(url = author.userAvatarUrl ?: ""),
                isFollowing = author.subscriptions.isFollowing,
                isFollowable = author.isFollowable,
                isBlockable = author.isBlockable
            ),
            thumbUrl = thumbnailUrl ?: previewUrl,
            previewGif = videoImageEntity(url = previewUrl),
            video = urlsToMediaSourceEntity(mediaUrl, mediaUrls),
            likes = Likes(count = counters.likes.toLong(), isLiked = isLiked),
            shareCount = counters.reposts.toLong(),
            views = if (isShow) showViews ?: 0L else counters.views,
            commentsCount = counters.comments.toLong(),
            isBlocked = isBlocked == true,
            canHide = isHidable,
            canReport = isReportable,
            isProcessing = moderationStatus == "wait",
            // The legacy response carries no privacy or age-limit flags, so neither is set.
            isPrivate = false,
            isAgeLimit = false,
            voteInfo = UserVideoEntity.Vote(
                votesCount = votes ?: 0,
                // The legacy response has no vote label text.
                text = null,
                voteState = when {
                    // isVotable is checked before isShow, so a votable show still gets VOTED or
                    // VOTABLE. For example, isVotable=false, isShow=true and isVoted=true gives
                    // VOTED_DISABLED.
                    isVotable -> if (isVoted) UserVideoEntity.VoteState.VOTED else UserVideoEntity.VoteState.VOTABLE
                    // When neither isVotable nor isShow holds, the state is NONE even if isVoted
                    // is true.
                    isShow -> if (isVoted) UserVideoEntity.VoteState.VOTED_DISABLED else UserVideoEntity.VoteState.DISABLED
                    else -> UserVideoEntity.VoteState.NONE
                },
                isPaid = false,
                source = parentResourceReference?.toModel()
            ),
            likeState = if (isVotable || isShow) {
                // Likes are turned off for votable items and shows, so isLiked is ignored there.
                UserVideoEntity.LikeState.NONE
            } else {
                // Only plain videos reach this branch, where isLiked=true maps to LIKED and
                // anything else to DO_NOT_LIKED.
                if (isLiked) UserVideoEntity.LikeState.LIKED else UserVideoEntity.LikeState.DO_NOT_LIKED
            },
            canEdit = isDeletable && !isDeleted,
            canComment = allowComments
        )
    }

    // Single 480x480 image built from the given url
    private fun videoImageEntity(url: String): ImageEntity =
        ImageEntity("", listOf(ImageEntity.Variant(url, "480", "480")))

    // Collects the available stream urls from the lowest to the highest quality
    private fun urlsToMediaSourceEntity(mediaUrl: String?, mediaUrls: MediaUrlsDTO?): MediaSourceEntity {
        // Qualities whose url is null are skipped. When mediaUrls is null the list stays empty and
        // only mediaUrl, which may also be null, is left to play.
        val sources = ArrayList<VideoSource>()
        mediaUrls?.h264Low?.let { sources.add(videoSource(it, VideoQuality.H264_LOW)) }
        mediaUrls?.h264Medium?.let { sources.add(videoSource(it, VideoQuality.H264_MEDIUM)) }
        mediaUrls?.h264High?.let { sources.add(videoSource(it, VideoQuality.H264_HIGH)) }
        mediaUrls?.h265High?.let { sources.add(videoSource(it, VideoQuality.H265_HIGH)) }
        return MediaSourceEntity(mediaUrl, sources, null, videoImageEntity(url = previewUrl))
    }

    // The bitrate and codec stored with each url come from the VideoQuality constant, not from the
    // response.
    private fun videoSource(url: String, quality: VideoQuality): VideoSource =
        VideoSource(url, quality.minBitRate, quality.codec)

    // The Int counters are widened to Long during mapping, while views already arrive as a Long.
    @Serializable
    internal data class ApiVideoCounters(
        val reposts: Int,
        val likes: Int,
        val comments: Int,
        val views: Long
    ) : java.io.Serializable

    // Every quality key is nullable, so a response may carry any subset of the four streams.
    @Serializable
    internal data class MediaUrlsDTO(
        @SerialName("h265_high")
        val h265High: String?,
        @SerialName("h264_low")
        val h264Low: String?,
        @SerialName("h264_medium")
        val h264Medium: String?,
        @SerialName("h264_high")
        val h264High: String?
    ) : java.io.Serializable

    // Challenge stages are read from the lowercase strings given in each SerialName.
    @Serializable
    enum class ChallengeStage {
        @SerialName("first")
        FIRST,

        @SerialName("second")
        SECOND,

        @SerialName("unknown")
        UNKNOWN
    }
}
