/*
 * Holds the data of one challenge in the challenges list. This includes view, media and
 * participant counts, author avatar and confirmation, an optional reward, start, finish and
 * voting-end times, and a lifecycle state.
 */
package us.calrivo.challenges.list

import java.math.BigDecimal

data class ChallengeItem(
    val id: String,
    val views: Long,
    val reward: Reward?,
    val name: String,
    val description: String,
    val duration: Duration,
    val mediaCount: Long,
    val participantCount: Long,
    val challengeState: ChallengeState,
    val isFree: Boolean,
    val authorAvatar: String,
    val authorConfirmed: Boolean
) {
    enum class ChallengeState {
        CREATED,
        STARTED,
        ACCEPTANCE_COMPLETED,
        VOTING_COMPLETED,
        FINISHED,
        PENDING,
        CANCELED,
        WAITING_FOR_APPROVAL,
        DECLINED,
        AUTHOR_PAYMENT_FAILED,
        WINNER_PAYMENT_PENDING,
        WINNER_PAYMENT_FAILED,
        AUTHOR_REFUND_PENDING,
        AUTHOR_REFUND_FAILED,
        AUTHOR_PAYMENT_PENDING
    }

    /**
     * BigDecimal keeps the amount as an exact decimal, and the currency is a plain string.
     */
    data class Reward(
        val amount: BigDecimal,
        val currency: String
    )

    data class Duration(
        val startingAt: Long,
        val finishingAt: Long,
        val votingFinishingAt: Long
    )
}
