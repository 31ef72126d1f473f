/*
 * Turns a ChallengeEntity plus the viewing user's id into a Challenge whose read-only properties
 * are set once in init, with the duration, author, author counters and challenge counters wrapped
 * in nested classes of the same shape. Two values are derived rather than copied. challengeState
 * splits or folds entity states using the media count, the support-reward flag, the winner flag
 * and authorship. challengeStage sorts every entity state into FIRST or SECOND. Each class
 * overrides equals, hashCode and toString over all of its properties, so instances compare by
 * content, the way data classes do.
 */
package us.calrivo.app.challenge.controller.models

import app.session.AmountEntity as Amount
import kotlinx.datetime.Instant
import us.calrivo.entity.ChallengeEntity

/**
 * currentUserId may be null; a userId never equals null, so both authorship checks then come out
 * false.
 */
class Challenge(entity: ChallengeEntity, currentUserId: String?) {

    val challengeId: String
    val name: String
    val description: String
    val duration: Duration
    val reward: Amount?
    val author: Author
    val counters: ChallengeCounters
    val isAccepted: Boolean
    val isFollowing: Boolean
    val isAcceptable: Boolean
    val isFollowable: Boolean
    val isDeletable: Boolean
    val isReportable: Boolean
    val challengeState: ChallengeState
    val isFree: Boolean
    val cardId: String?
    val isChallengeWinner: Boolean
    val amIWinner: Boolean
    val amIAuthor: Boolean
    val challengeStage: ChallengeStage

    init {
        challengeId = entity.challengeId
        // A missing entity description becomes an empty string, so description is never null here.
        description = entity.description.orEmpty()
        duration = Duration(entity.duration)
        // reward stays null when the entity has none; otherwise a new Amount is built from the
        // entity's currency and amount.
        reward = entity.reward?.let {
            Amount(it.currency, it.amount)
        }
        author = Author(entity.author)
        counters = ChallengeCounters(entity.counters)
        // This is the same comparison as amIAuthor below, kept as a local so the state mapping can
        // use it before the properties are assigned.
        val isAuthor = entity.author.userId == currentUserId
        // Any non-zero media count counts as having media; for example media = 3 gives true and
        // media = 0 gives false.
        val withMedia = entity.counters.media != 0L
        val entityState = entity.challengeState
        val isWinner = entity.isChallengeWinner
        val rewardThroughSupport = entity.rewardThroughSupport
        // Because it is used as an expression, this when must cover every entity state, so a new
        // entity state will not compile until it is mapped here; most states map one to one.
        challengeState = when (entityState) {
            ChallengeEntity.ChallengeState.CREATED -> ChallengeState.CREATED
            ChallengeEntity.ChallengeState.STARTED -> ChallengeState.STARTED
            ChallengeEntity.ChallengeState.ACCEPTANCE_COMPLETED -> ChallengeState.ACCEPTANCE_COMPLETED
            ChallengeEntity.ChallengeState.VOTING_COMPLETED -> ChallengeState.VOTING_COMPLETED
            // FINISHED splits on the media count: 2 media items gives FINISHED_WITH_MEDIA, and 0
            // gives FINISHED_WITHOUT_MEDIA.
            ChallengeEntity.ChallengeState.FINISHED -> {
                if (withMedia) {
                    ChallengeState.FINISHED_WITH_MEDIA
                } else {
                    ChallengeState.FINISHED_WITHOUT_MEDIA
                }
            }
            ChallengeEntity.ChallengeState.PENDING -> ChallengeState.PENDING
            ChallengeEntity.ChallengeState.CANCELED -> ChallengeState.CANCELED
            ChallengeEntity.ChallengeState.WAITING_FOR_APPROVAL -> ChallengeState.WAITING_FOR_APPROVAL
            ChallengeEntity.ChallengeState.DECLINED -> ChallengeState.DECLINED
            ChallengeEntity.ChallengeState.AUTHOR_PAYMENT_FAILED -> ChallengeState.AUTHOR_PAYMENT_FAILED
            // The support flag changes the result only for pending and failed winner payments.
            ChallengeEntity.ChallengeState.WINNER_PAYMENT_PENDING -> {
                if (rewardThroughSupport) {
                    ChallengeState.WINNER_PAYMENT_PENDING_THROUGH_SUPPORT
                } else {
                    ChallengeState.WINNER_PAYMENT_PENDING
                }
            }
            // Branches are checked from top to bottom, so a winner always gets a winner state even
            // when they are also the author. Viewers who are neither winner nor author fall back
            // to the finished states. For example, isWinner = false, isAuthor = false and media =
            // 0 gives FINISHED_WITHOUT_MEDIA.
            ChallengeEntity.ChallengeState.WINNER_PAYMENT_FAILED -> {
                when {
                    isWinner && rewardThroughSupport -> ChallengeState.WINNER_PAYMENT_FAILED_FOR_WINNER_THROUGH_SUPPORT
                    isWinner && !rewardThroughSupport -> ChallengeState.WINNER_PAYMENT_FAILED_FOR_WINNER
                    // This branch is reached only when the viewer is not the winner.
                    isAuthor -> ChallengeState.WINNER_PAYMENT_FAILED_FOR_AUTHOR
                    withMedia -> ChallengeState.FINISHED_WITH_MEDIA
                    else -> ChallengeState.FINISHED_WITHOUT_MEDIA
                }
            }
            ChallengeEntity.ChallengeState.AUTHOR_REFUND_PENDING -> ChallengeState.AUTHOR_REFUND_PENDING
            ChallengeEntity.ChallengeState.AUTHOR_REFUND_FAILED -> ChallengeState.AUTHOR_REFUND_FAILED
            ChallengeEntity.ChallengeState.AUTHOR_PAYMENT_PENDING -> ChallengeState.AUTHOR_PAYMENT_PENDING
        }
        // Permission and follow flags are copied as given; nothing here recomputes them from the
        // state.
        isAccepted = entity.isAccepted
        isFollowing = entity.isFollowing
        isAcceptable = entity.isAcceptable
        isFollowable = entity.isFollowable
        isDeletable = entity.isDeletable
        isReportable = entity.isReportable
        this.name = entity.name
        isFree = entity.isFree
        cardId = entity.cardId
        isChallengeWinner = entity.isChallengeWinner
        amIWinner = entity.isChallengeWinner
        amIAuthor = entity.author.userId == currentUserId
        // challengeStage reads the raw entity state, not challengeState, so FINISHED is SECOND
        // whatever the media count. Like the mapping above, this when must list every entity
        // state.
        challengeStage = when (entity.challengeState) {
            // Only these three states fall in the first stage.
            ChallengeEntity.ChallengeState.CREATED,
            ChallengeEntity.ChallengeState.STARTED,
            ChallengeEntity.ChallengeState.PENDING -> ChallengeStage.FIRST
            // Every remaining state, including the payment, refund, approval and cancellation
            // states, is the second stage.
            ChallengeEntity.ChallengeState.DECLINED,
            ChallengeEntity.ChallengeState.ACCEPTANCE_COMPLETED,
            ChallengeEntity.ChallengeState.VOTING_COMPLETED,
            ChallengeEntity.ChallengeState.FINISHED,
            ChallengeEntity.ChallengeState.CANCELED,
            ChallengeEntity.ChallengeState.WINNER_PAYMENT_PENDING,
            ChallengeEntity.ChallengeState.AUTHOR_REFUND_PENDING,
            ChallengeEntity.ChallengeState.AUTHOR_REFUND_FAILED,
            ChallengeEntity.ChallengeState.AUTHOR_PAYMENT_PENDING,
            ChallengeEntity.ChallengeState.WAITING_FOR_APPROVAL,
            ChallengeEntity.ChallengeState.AUTHOR_PAYMENT_FAILED,
            ChallengeEntity.ChallengeState.WINNER_PAYMENT_FAILED -> ChallengeStage.SECOND
        }
    }

    /**
     * Compares every property of both objects. Duration, Author and ChallengeCounters compare by
     * content through their own equals, and reward uses Amount's own equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Challenge) return false

        if (challengeId != other.challengeId) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (duration != other.duration) return false
        if (reward != other.reward) return false
        if (author != other.author) return false
        if (counters != other.counters) return false
        if (isAccepted != other.isAccepted) return false
        if (isFollowing != other.isFollowing) return false
        if (isAcceptable != other.isAcceptable) return false
        if (isFollowable != other.isFollowable) return false
        if (isDeletable != other.isDeletable) return false
        if (isReportable != other.isReportable) return false
        if (challengeState != other.challengeState) return false
        if (isFree != other.isFree) return false
        if (cardId != other.cardId) return false
        if (isChallengeWinner != other.isChallengeWinner) return false
        if (amIWinner != other.amIWinner) return false
        if (amIAuthor != other.amIAuthor) return false
        if (challengeStage != other.challengeStage) return false

        return true
    }

    /**
     * Folds the same properties as equals, in the same order, into one hash with the usual
     * multiply-by-31 step. A null reward or cardId adds 0 and each Boolean adds 1 or 0. For
     * example, a challengeId hash h and a name hash n give 31 * h + n after the second step. Any
     * property added to equals must be added here too to keep the two consistent.
     */
    override fun hashCode(): Int {
        var result = challengeId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (reward?.hashCode() ?: 0)
        result = 31 * result + author.hashCode()
        result = 31 * result + counters.hashCode()
        result = 31 * result + (if (isAccepted) 1 else 0)
        result = 31 * result + (if (isFollowing) 1 else 0)
        result = 31 * result + (if (isAcceptable) 1 else 0)
        result = 31 * result + (if (isFollowable) 1 else 0)
        result = 31 * result + (if (isDeletable) 1 else 0)
        result = 31 * result + (if (isReportable) 1 else 0)
        result = 31 * result + challengeState.hashCode()
        result = 31 * result + (if (isFree) 1 else 0)
        result = 31 * result + (cardId?.hashCode() ?: 0)
        result = 31 * result + (if (isChallengeWinner) 1 else 0)
        result = 31 * result + (if (amIWinner) 1 else 0)
        result = 31 * result + (if (amIAuthor) 1 else 0)
        result = 31 * result + challengeStage.hashCode()
        return result
    }

    /**
     * Lists every property by name; nested values print through their own toString, so the whole
     * author and its counters appear inline.
     */
    override fun toString(): String {
        return "Challenge(challengeId=$challengeId, name=$name, description=$description, duration=$duration, reward=$reward, author=$author, " +
            "counters=$counters, isAccepted=$isAccepted, isFollowing=$isFollowing, isAcceptable=$isAcceptable, isFollowable=$isFollowable, " +
            "isDeletable=$isDeletable, isReportable=$isReportable, challengeState=$challengeState, isFree=$isFree, cardId=$cardId, " +
            "isChallengeWinner=$isChallengeWinner, amIWinner=$amIWinner, amIAuthor=$amIAuthor, challengeStage=$challengeStage)"
    }

    /**
     * Copies the three instants from the entity; equals and hashCode compare them by value.
     */
    class Duration(entity: ChallengeEntity.Duration) {
        val startingAt: Instant
        val finishingAt: Instant
        val votingFinishingAt: Instant

        init {
            startingAt = entity.startingAt
            finishingAt = entity.finishingAt
            votingFinishingAt = entity.votingFinishingAt
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Duration) return false

            if (startingAt != other.startingAt) return false
            if (finishingAt != other.finishingAt) return false
            if (votingFinishingAt != other.votingFinishingAt) return false

            return true
        }

        override fun hashCode(): Int {
            var result = startingAt.hashCode()
            result = 31 * result + finishingAt.hashCode()
            result = 31 * result + votingFinishingAt.hashCode()
            return result
        }

        override fun toString(): String {
            return "Duration(startingAt=$startingAt, finishingAt=$finishingAt, votingFinishingAt=$votingFinishingAt)"
        }
    }

    /**
     * Copies the entity author's profile fields and wraps its counters in UserCounters; personName
     * and userBio may be null.
     */
    class Author(entity: ChallengeEntity.Author) {
        val userName: String
        val personName: String?
        val userBio: String?
        val userId: String
        val userAvatarUrl: String
        val counters: UserCounters
        val isFollowing: Boolean
        val isIdentityConfirmed: Boolean
        val isBlockable: Boolean

        init {
            userName = entity.userName
            personName = entity.personName
            userBio = entity.userBio
            userId = entity.userId
            userAvatarUrl = entity.userAvatarUrl
            counters = UserCounters(entity.counters)
            isFollowing = entity.isFollowing
            isIdentityConfirmed = entity.isIdentityConfirmed
            isBlockable = entity.isBlockable
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Author) return false

            if (userName != other.userName) return false
            if (personName != other.personName) return false
            if (userBio != other.userBio) return false
            if (userId != other.userId) return false
            if (userAvatarUrl != other.userAvatarUrl) return false
            if (counters != other.counters) return false
            if (isFollowing != other.isFollowing) return false
            if (isIdentityConfirmed != other.isIdentityConfirmed) return false
            if (isBlockable != other.isBlockable) return false

            return true
        }

        /**
         * The nullable personName and userBio each add 0 when they are null.
         */
        override fun hashCode(): Int {
            var result = userName.hashCode()
            result = 31 * result + (personName?.hashCode() ?: 0)
            result = 31 * result + (userBio?.hashCode() ?: 0)
            result = 31 * result + userId.hashCode()
            result = 31 * result + userAvatarUrl.hashCode()
            result = 31 * result + counters.hashCode()
            result = 31 * result + (if (isFollowing) 1 else 0)
            result = 31 * result + (if (isIdentityConfirmed) 1 else 0)
            result = 31 * result + (if (isBlockable) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "Author(userName=$userName, personName=$personName, userBio=$userBio, userId=$userId, userAvatarUrl=$userAvatarUrl, " +
                "counters=$counters, isFollowing=$isFollowing, isIdentityConfirmed=$isIdentityConfirmed, isBlockable=$isBlockable)"
        }

        /**
         * Holds four counts copied unchanged from the entity author, with value equality over all
         * of them.
         */
        class UserCounters(entity: ChallengeEntity.Author.UserCounters) {
            val videos: Long
            val followers: Long
            val followings: Long
            val likes: Long

            init {
                videos = entity.videos
                followers = entity.followers
                followings = entity.followings
                likes = entity.likes
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is UserCounters) return false

                if (videos != other.videos) return false
                if (followers != other.followers) return false
                if (followings != other.followings) return false
                if (likes != other.likes) return false

                return true
            }

            override fun hashCode(): Int {
                var result = videos.hashCode()
                result = 31 * result + followers.hashCode()
                result = 31 * result + followings.hashCode()
                result = 31 * result + likes.hashCode()
                return result
            }

            override fun toString(): String {
                return "UserCounters(videos=$videos, followers=$followers, followings=$followings, likes=$likes)"
            }
        }
    }

    /**
     * Holds the challenge-level counts; the same media value, read from the entity, decides
     * withMedia in the state mapping.
     */
    class ChallengeCounters(entity: ChallengeEntity.ChallengeCounters) {
        val likes: Long
        val views: Long
        val media: Long
        val reposts: Long

        init {
            likes = entity.likes
            views = entity.views
            media = entity.media
            reposts = entity.reposts
        }

        /**
         * Compares all four counts; a change in any one, such as one more view, makes two
         * otherwise identical instances unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChallengeCounters) return false

            if (likes != other.likes) return false
            if (views != other.views) return false
            if (media != other.media) return false
            if (reposts != other.reposts) return false

            return true
        }

        override fun hashCode(): Int {
            var result = likes.hashCode()
            result = 31 * result + views.hashCode()
            result = 31 * result + media.hashCode()
            result = 31 * result + reposts.hashCode()
            return result
        }

        override fun toString(): String {
            return "ChallengeCounters(likes=$likes, views=$views, media=$media, reposts=$reposts)"
        }
    }

    /**
     * FINISHED_WITH_MEDIA, FINISHED_WITHOUT_MEDIA and the THROUGH_SUPPORT, FOR_WINNER and
     * FOR_AUTHOR values are produced only by the split branches in init. There is no plain
     * FINISHED or plain WINNER_PAYMENT_FAILED value, and the other values match entity states one
     * to one.
     */
    enum class ChallengeState {
        CREATED,
        STARTED,
        ACCEPTANCE_COMPLETED,
        VOTING_COMPLETED,
        FINISHED_WITH_MEDIA,
        FINISHED_WITHOUT_MEDIA,
        PENDING,
        CANCELED,
        WAITING_FOR_APPROVAL,
        DECLINED,
        AUTHOR_PAYMENT_FAILED,
        WINNER_PAYMENT_PENDING,
        WINNER_PAYMENT_PENDING_THROUGH_SUPPORT,
        WINNER_PAYMENT_FAILED_FOR_AUTHOR,
        WINNER_PAYMENT_FAILED_FOR_WINNER,
        WINNER_PAYMENT_FAILED_FOR_WINNER_THROUGH_SUPPORT,
        AUTHOR_REFUND_PENDING,
        AUTHOR_REFUND_FAILED,
        AUTHOR_PAYMENT_PENDING;

        /**
         * The empty companion holds nothing itself; it only gives a ChallengeState.Companion
         * receiver that extensions can be declared on.
         */
        companion object
    }
}
