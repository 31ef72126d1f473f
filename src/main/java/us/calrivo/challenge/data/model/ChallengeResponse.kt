/*
 * Turns a decoded challenge JSON object into the app's ChallengeEntity. kotlinx.serialization
 * fills ChallengeResponse from snake_case keys. toEntity then builds the entity in one pass,
 * nesting duration, author and counters objects and filling defaults for fields the server may
 * leave null. The state enum comes from the network model's ChallengeResponse, imported under an
 * alias so it does not clash with this class. The private mapper at the end of the file translates
 * it.
 */
package us.calrivo.challenge.data.model

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.entity.ChallengeEntity
import us.calrivo.network.model.challenge.ChallengeResponse.ChallengeState as ChallengeStateResponse
import us.calrivo.network.model.ApiAmount
import us.calrivo.network.model.ApiSubscriptions
import us.calrivo.network.model.user.ApiPublicUser

/**
 * Keys come from SerialName where one is given, so name is read from challenge_title and
 * rewardThroughSupport from is_paid_through_support. The properties location, duration, reward,
 * author, counters and subscriptions use their own names as keys. No property has a default value,
 * so decoding fails if the JSON lacks any of them; the nullable ones also accept an explicit JSON
 * null.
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
     * flags map to false, a missing author avatar to an empty url. A challenge counts as free exactly when no reward is sent, so isFree and
     * a null reward always agree.
     */
    fun toEntity(): ChallengeEntity {
        // Author data is flattened from ApiPublicUser, and its counters are copied field by field.
        // The author's subscriptions are read without a null check, unlike the challenge's own
        // subscriptions. The reward amount becomes a BigDecimal with the currency kept as sent,
        // and cardId passes through unchanged.
        return ChallengeEntity(
            challengeId = challengeId,
            name = name,
            description = description,
            duration = ChallengeEntity.Duration(
                startingAt = Instant.fromEpochSeconds(duration.startingAt),
                finishingAt = Instant.fromEpochSeconds(duration.finishingAt),
                votingFinishingAt = Instant.fromEpochSeconds(duration.votingFinishingAt),
            ),
            author = ChallengeEntity.Author(
                userName = author.userName,
                personName = author.personName,
                userBio = author.userBio,
                userId = author.userId,
                userAvatarUrl = author.userAvatarUrl.orEmpty(),
                counters = ChallengeEntity.Author.UserCounters(
                    videos = author.counters.videos,
                    followers = author.counters.followers,
                    followings = author.counters.followings,
                    likes = author.counters.likes,
                ),
                isFollowing = author.subscriptions.isFollowing,
                isIdentityConfirmed = author.isIdentityConfirmed,
                isBlockable = author.isBlockable,
            ),
            counters = ChallengeEntity.ChallengeCounters(
                likes = counters.likes,
                views = counters.views,
                media = counters.media,
                reposts = counters.reposts,
            ),
            isAccepted = isAccepted,
            isFollowing = subscriptions?.isFollowing ?: false,
            isAcceptable = isAcceptable,
            isFollowable = isFollowable,
            isDeletable = isDeletable,
            challengeState = challengeState?.toEntity() ?: ChallengeEntity.ChallengeState.CREATED,
            isFree = reward == null,
            reward = reward?.let { ChallengeEntity.Amount(it.amount.toBigDecimal(), it.currency) },
            cardId = cardId,
            isReportable = isReportable,
            isChallengeWinner = isChallengeWinner ?: false,
            rewardThroughSupport = rewardThroughSupport ?: false,
        )
    }
}

/**
 * The when has no else branch, so each network state needs a branch, and a new network state stops
 * compilation until one is added here. A null state never reaches this function, because toEntity
 * substitutes CREATED before calling it.
 */
private fun ChallengeStateResponse.toEntity(): ChallengeEntity.ChallengeState = when (this) {
    ChallengeStateResponse.AUTHOR_PAYMENT_PENDING -> ChallengeEntity.ChallengeState.AUTHOR_PAYMENT_PENDING
    ChallengeStateResponse.AUTHOR_PAYMENT_FAILED -> ChallengeEntity.ChallengeState.AUTHOR_PAYMENT_FAILED
    ChallengeStateResponse.PENDING -> ChallengeEntity.ChallengeState.PENDING
    ChallengeStateResponse.CREATED -> ChallengeEntity.ChallengeState.CREATED
    ChallengeStateResponse.STARTED -> ChallengeEntity.ChallengeState.STARTED
    // Names match one to one except the two completion states, where the entity drops IS:
    // ACCEPTANCE_IS_COMPLETED becomes ACCEPTANCE_COMPLETED and VOTING_IS_COMPLETED becomes
    // VOTING_COMPLETED.
    ChallengeStateResponse.ACCEPTANCE_IS_COMPLETED -> ChallengeEntity.ChallengeState.ACCEPTANCE_COMPLETED
    ChallengeStateResponse.VOTING_IS_COMPLETED -> ChallengeEntity.ChallengeState.VOTING_COMPLETED
    ChallengeStateResponse.WAITING_FOR_APPROVAL -> ChallengeEntity.ChallengeState.WAITING_FOR_APPROVAL
    ChallengeStateResponse.WINNER_PAYMENT_PENDING -> ChallengeEntity.ChallengeState.WINNER_PAYMENT_PENDING
    ChallengeStateResponse.WINNER_PAYMENT_FAILED -> ChallengeEntity.ChallengeState.WINNER_PAYMENT_FAILED
    ChallengeStateResponse.FINISHED -> ChallengeEntity.ChallengeState.FINISHED
    ChallengeStateResponse.CANCELED -> ChallengeEntity.ChallengeState.CANCELED
    ChallengeStateResponse.DECLINED -> ChallengeEntity.ChallengeState.DECLINED
    ChallengeStateResponse.AUTHOR_REFUND_PENDING -> ChallengeEntity.ChallengeState.AUTHOR_REFUND_PENDING
    ChallengeStateResponse.AUTHOR_REFUND_FAILED -> ChallengeEntity.ChallengeState.AUTHOR_REFUND_FAILED
}
