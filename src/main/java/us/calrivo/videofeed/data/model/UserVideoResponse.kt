/*
 * Gives the kotlinx.serialization shape of a feed video, with one nested class for each JSON
 * object: author, like, counts, file, thumbnail, flags, and the optional legacy and frame.
 * Snake_case wire keys are mapped with SerialName. A field with a default may be absent from the
 * JSON, while a field without one must be present. The only logic is SourceResponse.toSource,
 * which turns a frame's source into a domain Source.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.image.ImageResponse
import us.calrivo.network.model.video.VideoResponse
import us.calrivo.user.video.domain.model.UserVideoEntity

/**
 * A user's video in the feed ("user-video-v2"); FeedContentResponse.UserVideo maps it to a
 * UserVideoEntity. legacy and frame are absent for videos outside a challenge frame.
 */
@Serializable
data class UserVideoResponse(
    val id: String,
    val info: VideoResponse,
    val legacy: UserVideoLegacyResponse? = null,
    val actions: VideoActionsResponse,
    val frame: FrameResponse? = null,
    val author: AuthorResponse,
    val like: LikeResponse,
    val downloads: CountResponse,
    val views: CountResponse,
    val comments: CountResponse,
    val file: FileResponse,
    val thumbnail: ImageResponse,
    val flags: FlagsResponse,
) {
    /**
     * Both fields are optional, so an empty legacy object decodes with a null title and a null
     * status.
     */
    @Serializable
    data class UserVideoLegacyResponse(
        val title: String? = null,
        val status: String? = null,
    )

    /** The challenge frame the video takes part in, with its votes. */
    @Serializable
    data class FrameResponse(
        val count: Int? = null,
        val text: String? = null,
        @SerialName("is_active") val isActive: Boolean,
        @SerialName("is_voted") val isVoted: Boolean,
        @SerialName("is_hidden") val isHidden: Boolean,
        val source: SourceResponse? = null,
    )

    /** Where the frame belongs; only challenge sources are known. */
    @Serializable
    data class SourceResponse(
        val type: String,
        val id: String,
    ) {
        /**
         * The type must equal "challenge" exactly to give a Challenge with this id. Any other
         * string, such as "Challenge" or "user", gives null.
         */
        fun toSource(): UserVideoEntity.Source? =
            if (type == "challenge") UserVideoEntity.Source.Challenge(id) else null
    }

    /**
     * None of the author fields has a default, so each must be present, including the separate
     * is_following and is_followable flags.
     */
    @Serializable
    data class AuthorResponse(
        val id: String,
        val name: String,
        @SerialName("is_verified") val isVerified: Boolean,
        @SerialName("is_following") val isFollowing: Boolean,
        val avatar: ImageResponse,
        @SerialName("is_followable") val isFollowable: Boolean,
        @SerialName("is_blockable") val isBlockable: Boolean,
    )

    /**
     * Holds the server's like total and whether the viewer has liked the video; both are required.
     */
    @Serializable
    data class LikeResponse(
        val count: Long,
        @SerialName("is_liked") val isLiked: Boolean,
    )

    /**
     * One shape serves the downloads, views and comments counters, each an object with a single
     * count.
     */
    @Serializable
    data class CountResponse(val count: Long)

    /**
     * The file object is read only for its nested thumbnail url, which is separate from the
     * top-level thumbnail image.
     */
    @Serializable
    data class FileResponse(val thumbnail: ThumbnailResponse) {
        @Serializable
        data class ThumbnailResponse(val url: String)
    }

    /**
     * is_blocked defaults to false, so a flags object without it decodes as not blocked;
     * is_private and is_age_limit are required.
     */
    @Serializable
    data class FlagsResponse(
        @SerialName("is_private") val isPrivate: Boolean,
        @SerialName("is_age_limit") val isAgeLimit: Boolean,
        @SerialName("is_blocked") val isBlocked: Boolean = false,
    )
}
