package us.calrivo.challenge.data.model

import challenge.model.ChallengeCountersEntity
import challenge.model.ChallengeDurationEntity
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.challenge.domain.entity.ChallengeEntity
import us.calrivo.network.model.ApiAmount
import us.calrivo.network.model.ApiSubscriptions
import us.calrivo.network.model.user.ApiPublicUser

/**
 * Wire model of a challenge as the server sends it. Nullable fields may be absent in the response;
 * toEntity maps each to a concrete default so the domain entity holds no nulls for flags or state.
 */
@Serializable
data class ChallengeResponse(
    @SerialName("challenge_id")
    val challengeId: String,
    @SerialName("card_id")
    val cardId: String?,
    @SerialName("challenge_title")
    val name: String,
    @SerialName("challenge_description")
    val description: String?,
    val location: ChallengeLocationResponse?,
    val duration: ChallengeDurationResponse,
    val reward: ApiAmount?,
    @SerialName("location_description")
    val locationDescription: String?,
    val author: ApiPublicUser,
    val counters: ChallengeCountersResponse,
    @SerialName("is_accepted")
    val isAccepted: Boolean,
    val subscriptions: ApiSubscriptions?,
    @SerialName("is_acceptable")
    val isAcceptable: Boolean,
    @SerialName("is_followable")
    val isFollowable: Boolean,
    @SerialName("is_deletable")
    val isDeletable: Boolean,
    @SerialName("is_reportable")
    val isReportable: Boolean,
    @SerialName("challenge_state")
    val challengeState: ChallengeStateResponse?,
    @SerialName("is_challenge_winner")
    val isChallengeWinner: Boolean?,
    @SerialName("is_paid_through_support")
    val rewardThroughSupport: Boolean?,
) {
    /**
     * Durations arrive as epoch seconds, so 1700000000 becomes that instant at whole-second
     * precision. A missing state maps to CREATED, missing subscriptions or winner and support
     * flags map to false. A challenge counts as free exactly when no reward is sent, so isFree and
     * a null reward always agree.
     */
    fun toEntity(): ChallengeEntity {
        return ChallengeEntity(
            id = challengeId,
            name = name,
            description = description,
            duration = ChallengeDurationEntity(
                startingAt = Instant.fromEpochSeconds(duration.startingAt),
                finishingAt = Instant.fromEpochSeconds(duration.finishingAt),
                votingFinishingAt = Instant.fromEpochSeconds(duration.votingFinishingAt),
            ),
            author = author.toModel(),
            counters = ChallengeCountersEntity(
                likes = counters.likes,
                views = counters.views,
                media = counters.media,
                reposts = counters.reposts,
            ),
            isAccepted = isAccepted,
            isSubscribed = subscriptions?.isSubscribed ?: false,
            isAcceptable = isAcceptable,
            isFollowable = isFollowable,
            isDeletable = isDeletable,
            state = challengeState?.toEntity() ?: ChallengeEntity.ChallengeState.CREATED,
            isFree = reward == null,
            reward = reward?.toEntity(),
            cardId = cardId,
            isReportable = isReportable,
            isChallengeWinner = isChallengeWinner ?: false,
            rewardThroughSupport = rewardThroughSupport ?: false,
        )
    }
}
