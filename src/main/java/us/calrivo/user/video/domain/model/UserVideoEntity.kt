package us.calrivo.user.video.domain.model

import app.cache4.VideoEntity
import app.image.ImageEntity
import video.viewdata.AuthorInfo
import video.viewdata.Likes

/**
 * A user's video as the feed shows it. The feed store replaces it by copy when its likes, votes,
 * share or comment counts or the author's follow state change.
 */
data class UserVideoEntity(
    val id: String,
    val title: String?,
    val video: VideoEntity,
    val likes: Likes,
    val shareCount: Long,
    val views: Long,
    val commentsCount: Long,
    val thumbUrl: String,
    val author: AuthorInfo,
    val canComment: Boolean,
    val previewGif: ImageEntity,
    val canEdit: Boolean,
    val isPrivate: Boolean,
    val isAgeLimit: Boolean,
    val isBlocked: Boolean,
    val canHide: Boolean,
    val canReport: Boolean,
    val isProcessing: Boolean,
    val voteInfo: Vote?,
    val likeState: LikeState,
    // FOLLOWED needs a followable author who is followed; a followed author who is not followable
    // gives NOT_FOLLOWABLE.
    val followingAuthorState: FollowingAuthorState = when {
        !author.isFollowable -> FollowingAuthorState.NOT_FOLLOWABLE
        author.isFollowing -> FollowingAuthorState.FOLLOWED
        else -> FollowingAuthorState.FOLLOWABLE
    },
    val recommendationId: String? = null,
) {
    val authorId: String
        get() = author.id

    val isLiked: Boolean
        get() = likeState == LikeState.LIKED

    /**
     * Returns a new entity and leaves this one untouched: LIKED with 10 likes becomes DO_NOT_LIKED
     * with 9, DO_NOT_LIKED with 9 becomes LIKED with 10; NONE keeps both the state and the count.
     */
    fun toggleLike(): UserVideoEntity {
        val newState = when (likeState) {
            LikeState.LIKED -> LikeState.DO_NOT_LIKED
            LikeState.DO_NOT_LIKED -> LikeState.LIKED
            LikeState.NONE -> LikeState.NONE
        }
        val delta = when (likeState) {
            LikeState.LIKED -> -1L
            LikeState.DO_NOT_LIKED -> 1L
            LikeState.NONE -> 0L
        }
        return copy(
            likes = Likes(count = likes.count + delta, isLiked = newState == LikeState.LIKED),
            likeState = newState
        )
    }

    /**
     * Voting data of a video entered in a challenge frame; source names where the frame belongs.
     */
    data class Vote(
        val votesCount: Int,
        val text: String?,
        val voteState: VoteState,
        val isPaid: Boolean,
        val source: Source?,
    )

    sealed interface Source {
        data class Challenge(val challengeId: String) : Source
    }

    enum class LikeState {
        LIKED,
        DO_NOT_LIKED,
        NONE,
    }

    enum class VoteState {
        VOTABLE,
        VOTED,
        DISABLED,
        VOTED_DISABLED,
        NONE,
    }

    enum class FollowingAuthorState {
        FOLLOWABLE,
        NOT_FOLLOWABLE,
        IN_PROGRESS,
        FOLLOWED,
    }
}
