/*
 * Serializable report of one video view, sending the video id as media_id plus nullable duration
 * and recommendation id and four timing values under snake_case keys. The nested ViewSourceRequest
 * enum holds the wire names for where the view came from. Its companion invoke lets callers write
 * ViewSourceRequest(entity) to turn a ViewSourceEntity into its request form.
 */
package us.calrivo.user.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

@Serializable
internal data class ViewUserVideoItemRequest(
    @SerialName("media_id")
    val videoId: String,
    val duration: Float?,
    @SerialName("view_source")
    val viewSource: ViewSourceRequest,
    @SerialName("recommendation_id")
    val recommendationId: String?,
    @SerialName("opened_at")
    val openedAt: Long,
    @SerialName("showed_at")
    val showedAt: Long,
    @SerialName("duration_source_ms")
    val durationSourceMs: Long,
    @SerialName("duration_view_ms")
    val durationViewMs: Long,

) {
    @Serializable
    internal enum class ViewSourceRequest {
        @SerialName("recommendations")
        RECOMMENDATIONS,

        @SerialName("followings")
        FOLLOWINGS,

        @SerialName("my_user_profile")
        MY_USER_PROFILE,

        @SerialName("other_user_profile")
        OTHER_USER_PROFILE,

        @SerialName("media_search")
        MEDIA_SEARCH,

        @SerialName("challenge")
        CHALLENGE,

        @SerialName("direct_link")
        DIRECT_LINK,

        @SerialName("audio")
        AUDIO;

        companion object {
            /**
             * The mapping is one to one by name; for example, AUDIO becomes AUDIO and is sent as
             * audio. Because this when is an expression without else, a new ViewSourceEntity
             * constant stops compilation until it is mapped here.
             */
            operator fun invoke(entity: ViewSourceEntity): ViewSourceRequest = when (entity) {
                ViewSourceEntity.RECOMMENDATIONS -> RECOMMENDATIONS
                ViewSourceEntity.FOLLOWINGS -> FOLLOWINGS
                ViewSourceEntity.OTHER_USER_PROFILE -> OTHER_USER_PROFILE
                ViewSourceEntity.MEDIA_SEARCH -> MEDIA_SEARCH
                ViewSourceEntity.CHALLENGE -> CHALLENGE
                ViewSourceEntity.DIRECT_LINK -> DIRECT_LINK
                ViewSourceEntity.AUDIO -> AUDIO
                ViewSourceEntity.MY_USER_PROFILE -> MY_USER_PROFILE
            }
        }
    }
}
