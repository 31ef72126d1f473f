/*
 * Describes the decoded JSON for a video feed frame: its parent resource reference, voting state
 * and count, show views and id, and challenge stage and winner flag.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.user.video.model.LegacyUserVideoResponse
import us.calrivo.user.video.model.ResourceReferenceResponse

/**
 * Only votes, showId and challengeStage accept JSON null, and no property declares a default
 * value.
 */
@Serializable
internal data class CalrivoFrameResponse(
    @SerialName("parent_resource_reference")
    val parentResource: ResourceReferenceResponse,
    @SerialName("is_votable")
    val isVotable: Boolean,
    @SerialName("is_voted")
    val isVoted: Boolean,
    val votes: Int?,
    @SerialName("show_views")
    val showViews: Long,
    @SerialName("show_id")
    val showId: String?,
    @SerialName("challenge_stage")
    val challengeStage: LegacyUserVideoResponse.ChallengeStage?,
    @SerialName("is_challenge_winner")
    val isChallengeWinner: Boolean,
)
