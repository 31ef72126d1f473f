/*
 * An immutable media item in the feed, carrying its author, counters, playback URLs and several
 * small state enums that describe what the viewer can do with it. It extends FeedItem, passing its
 * own id to it. Changes go through toggleLike and toggleVote, which return copies in which each
 * counter and its state change together. The original instance is never modified.
 */
package us.calrivo.videofeed.controller

import media.AudioMeta
import feed.FeedItem

data class Media(
    override val id: String,
    val repostCount: Long,
    val userId: String,
    val isCommentsAllowed: Boolean,
    val userLogin: String,
    val description: String,
    val likesCount: Long,
    val votesCount: Long,
    val commentCount: Long,
    val viewCount: Long,
    val avatarUrl: String,
    val isAuthorIdentityConfirmed: Boolean,
    val mediaUrl: String,
    val mediaUrls: MediaUrls?,
    val previewUrl: String,
    val thumbnailUrl: String,
    val likeState: LikeState,
    val parentResource: ParentResource,
    val isDeleted: Boolean,
    val isContentVisible: Boolean,
    val isDeletedMediaErrorVisible: Boolean,
    val createdAt: Long,
    val isBlocked: Boolean,
    val actions: Set<Action>,
    val isOnModeration: Boolean,
    val followingAuthorState: FollowingAuthorState,
    val isChallengeWinner: Boolean,
    val voteState: VoteState,
    val audioMeta: AudioMeta?,
    val showId: String?,
    val isDescriptionVisible: Boolean,
): FeedItem(id) {
    enum class VoteState {
        VOTABLE, VOTED,
        // Нельзя проголосовать
        DISABLED,
        // Проголосовал, но отключено
        VOTED_DISABLED, NONE
    }

    /**
     * Each of the four encodings may be null on its own, and the whole mediaUrls may be null next
     * to the non-null mediaUrl.
     */
    data class MediaUrls(
        val h265High: String?,
        val h264Low: String?,
        val h264Medium: String?,
        val h264High: String?,
    )

    enum class FollowingAuthorState {
        FOLLOWABLE, NOT_FOLLOWABLE, IN_PROGRESS, FOLLOWED,
    }

    /**
     * A media item either has no parent or belongs to a Challenge, identified by its id and name.
     */
    sealed class ParentResource {
        object NoParentResource : ParentResource()
        data class Challenge(val id: String, val name: String) :
            ParentResource()
    }

    enum class LikeState {
        LIKED, DO_NOT_LIKED, NONE;

    }

    /**
     * Flips the like state and adjusts the count to match: LIKED with 10 likes gives DO_NOT_LIKED
     * with 9, and toggling again gives LIKED with 10. NONE leaves both the state and the count
     * unchanged.
     */
    fun toggleLike(): Media {
        return copy(
            likesCount = when (likeState) {
                LikeState.LIKED -> likesCount - 1
                LikeState.DO_NOT_LIKED -> likesCount + 1
                LikeState.NONE -> likesCount
            },
            likeState = when (likeState) {
                LikeState.LIKED -> LikeState.DO_NOT_LIKED
                LikeState.DO_NOT_LIKED -> LikeState.LIKED
                LikeState.NONE -> LikeState.NONE
            }
        )
    }

    /**
     * Only VOTABLE and VOTED swap: VOTABLE with 5 votes gives VOTED with 6. DISABLED,
     * VOTED_DISABLED and NONE return a copy equal to this one.
     */
    fun toggleVote(): Media {
        return copy(
            votesCount = when (voteState) {
                VoteState.VOTABLE -> votesCount + 1
                VoteState.VOTED -> votesCount - 1
                VoteState.DISABLED,
                VoteState.VOTED_DISABLED,
                VoteState.NONE -> votesCount
            },
            voteState = when (voteState) {
                VoteState.VOTABLE -> VoteState.VOTED
                VoteState.VOTED -> VoteState.VOTABLE
                VoteState.DISABLED, VoteState.VOTED_DISABLED, VoteState.NONE -> voteState
            }
        )
    }

    enum class Action {
        HIDE, DELETE, REPORT, LIKED_USERS, BLOCK
    }


    /**
     * The same constant for every Media, whatever its content.
     */
    override val viewType: Int
        get() = 2

}
