/*
 * Holds one challenge as an immutable value: view and participant counts, an optional money
 * reward, author details, a schedule of three instants and a lifecycle state. The nested types
 * group the reward, the schedule and the state.
 */
package us.calrivo.challenges.domain

import java.math.BigDecimal
import kotlinx.datetime.Instant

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
    val authorConfirmed: Boolean,
) {

    data class Reward(
        val amount: BigDecimal,
        val currency: String, // TODO enum?
    )

    /**
     * The constructor does not check that start, finish and voting end are in order.
     */
    data class Duration(
        val startingAt: Instant,
        val finishingAt: Instant,
        val votingFinishingAt: Instant,
    )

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
        AUTHOR_PAYMENT_PENDING,

    }
}
