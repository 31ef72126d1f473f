/*
 * Serializable record of one media view, written to JSON under the snake_case keys given by
 * SerialName, while duration keeps its Kotlin name. Null duration and recommendationId are
 * allowed.
 */
package us.calrivo.network.request.media.view

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ViewedMedia(
    @SerialName("media_id")
    val mediaId: String,
    val duration: Float?,
    @SerialName("view_source")
    val viewSource: ViewSource,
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
    /**
     * Serialized by constant name by default, so renaming a constant changes the value sent.
     */
    enum class ViewSource {
        RECOMMENDATIONS,
        FOLLOWINGS,
        MY_USER_PROFILE,
        OTHER_USER_PROFILE,
        MEDIA_SEARCH,
        CHALLENGE,
        DIRECT_LINK,
        AUDIO,
        UNKNOWN,
    }
}
