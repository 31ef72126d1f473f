/*
 * Models a challenge as the network API returns it, decoded with kotlinx.serialization. The outer
 * class carries identity, text, reward, author, counters and the server's permission flags. Nested
 * types hold the counters, the lifecycle state, the time window and the coordinates. @SerialName
 * maps snake_case JSON keys onto properties, and unannotated properties use their own names as
 * keys.
 */
package us.calrivo.network.model.challenge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.ApiAmount
import us.calrivo.network.model.ApiSubscriptions
import us.calrivo.network.model.user.ApiPublicUser

/**
 * Some keys differ from property names: "challenge_title" fills name and "is_paid_through_support"
 * fills rewardThroughSupport. The is* flags are taken as sent, and nothing here derives them.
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
    val location: Location?,
    val duration: Duration,
    val reward: ApiAmount?,
    @SerialName("location_description")
    val locationDescription: String?,
    val author: ApiPublicUser,
    val counters: ChallengeCounters,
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
    val challengeState: ChallengeState?,
    @SerialName("is_challenge_winner")
    val isChallengeWinner: Boolean?,
    @SerialName("is_paid_through_support")
    val rewardThroughSupport: Boolean?
) {
    /**
     * Counts decode as Long, and only likes is renamed, from "likes_count".
     */
    @Serializable
    data class ChallengeCounters(
        @SerialName("likes_count")
        val likes: Long,
        val views: Long,
        val media: Long,
        val reposts: Long
    )


    @Serializable
    enum class ChallengeState {
        @SerialName("author_payment_pending")
        AUTHOR_PAYMENT_PENDING,

        @SerialName("author_payment_failed")
        AUTHOR_PAYMENT_FAILED,

        @SerialName("pending")
        PENDING,

        @SerialName("created")
        CREATED,

        @SerialName("started")
        STARTED,

        @SerialName("acceptance_is_complete")
        ACCEPTANCE_IS_COMPLETED,

        @SerialName("voting_is_complete")
        VOTING_IS_COMPLETED,

        @SerialName("waiting_for_approval")
        WAITING_FOR_APPROVAL,

        @SerialName("winner_payment_pending")
        WINNER_PAYMENT_PENDING,

        @SerialName("winner_payment_failed")
        WINNER_PAYMENT_FAILED,

        @SerialName("finished")
        FINISHED,


        @SerialName("cancelled")
        CANCELED,

        @SerialName("declined")
        DECLINED,

        @SerialName("author_refund_pending")
        AUTHOR_REFUND_PENDING,

        @SerialName("author_refund_failed")
        AUTHOR_REFUND_FAILED

    }

    /**
     * The three instants decode as raw Long values, with no unit conversion at decode time.
     */
    @Serializable
    data class Duration(
        @SerialName("starting_at")
        val startingAt: Long,
        @SerialName("finishing_at")
        val finishingAt: Long,
        @SerialName("voting_finishing_at")
        val votingFinishingAt: Long
    )


    /**
     * Both coordinates are Float and are matched by key, so JSON field order does not matter.
     */
    @Serializable
    data class Location(
        val longitude: Float,
        val latitude: Float
    )

}
