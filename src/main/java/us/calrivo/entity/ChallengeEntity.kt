/*
 * Holds one challenge: its schedule, author, counters, optional reward and flags for what may be
 * done with it.
 */
package us.calrivo.entity

import java.math.BigDecimal
import kotlinx.datetime.Instant

data class ChallengeEntity(
    val challengeId: String,

    val name: String,

    val description: String?,

    val duration: Duration,

    val author: Author,

    val counters: ChallengeCounters,

    val isAccepted: Boolean,

    val isFollowing: Boolean,

    val isAcceptable: Boolean,

    val isFollowable: Boolean,

    val isDeletable: Boolean,

    val challengeState: ChallengeState,

    val isFree: Boolean,

    val reward: Amount?,

    val cardId: String?,

    val isReportable: Boolean,

    val isChallengeWinner: Boolean,

    val rewardThroughSupport: Boolean

) {
  /**
   * Three timestamps for the challenge; nothing in this type enforces any order between them.
   */
  data class Duration(
      val startingAt: Instant,
      val finishingAt: Instant,
      val votingFinishingAt: Instant
  )

  /**
   * BigDecimal keeps exact decimals, but its equals also compares scale, so 1.0 and 1.00 make
   * unequal Amounts.
   */
  data class Amount(
      val amount: BigDecimal,
      val currency: String
  )

  /**
   * Snapshot of the author's profile; personName and userBio may be null, while the avatar URL may
   * not.
   */
  data class Author(
      val userName: String,
      val personName: String?,
      val userBio: String?,
      val userId: String,
      val userAvatarUrl: String,
      val counters: UserCounters,
      val isFollowing: Boolean,
      val isIdentityConfirmed: Boolean,
      val isBlockable: Boolean
  ) {
    data class UserCounters(
        val videos: Long,
        val followers: Long,
        val followings: Long,
        val likes: Long
    )
  }

  data class ChallengeCounters(
      val likes: Long,
      val views: Long,
      val media: Long,
      val reposts: Long
  )

  /**
   * Declaration order sets each ordinal, so reordering changes any comparison or storage based on
   * ordinals.
   */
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
