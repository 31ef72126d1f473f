/*
 * Defines the closed set of events the video feed store works with, each of which is also a
 * ViewState. Most loading variants come in started, finished, empty, error or canceled forms for
 * the initial load, load-more, refresh and single-frame reload. The finished forms carry a
 * RepositoryList of SystemCard frames. Other events report per-video changes keyed by a string id,
 * such as likes, votes, shares, comments and author subscription, or carry a frame id, rating or
 * filter type.
 */
package us.calrivo.videofeed.controller.store

import app.mvi.ViewState
import app.repository.api.RepositoryList
import app.session.Result
import app.videoview.SystemCard
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.user.video.domain.model.VideoFeedFilterType

/**
 * Being sealed, a `when` over these events can be exhaustive without an else branch, so a new
 * variant must be handled in each such `when`.
 */
sealed interface VideoFeedEvent : ViewState {
    // Authorization state change
    data class AuthorizationStateChanged(val userId: String) : VideoFeedEvent

    data class ChangeShareCountVideo(val videoId: String, val shareCount: Long) : VideoFeedEvent

    data class CommentsCountChanged(val videoId: String, val commentsCount: Long) : VideoFeedEvent

    data class FilterSwitched(val filterType: VideoFeedFilterType) : VideoFeedEvent

    data class FrameViewed(val frameId: String) : VideoFeedEvent

    /**
     * Unlike the other load events, this one carries a whole Result wrapping the frame list rather
     * than the bare list.
     */
    data class LoadCanceled(val previousContentState: Result<RepositoryList<SystemCard>>) : VideoFeedEvent

    data object LoadEmpty : VideoFeedEvent

    data class LoadError(val exception: CommonException.NetworkException) : VideoFeedEvent

    /**
     * Only the initial load carries a position; the load-more, refresh and reload results carry
     * frames alone.
     */
    data class LoadFinished(val frames: RepositoryList<SystemCard>, val initialPosition: Int) : VideoFeedEvent

    data object LoadMoreEmpty : VideoFeedEvent

    data object LoadMoreError : VideoFeedEvent

    data class LoadMoreFinished(val frames: RepositoryList<SystemCard>) : VideoFeedEvent

    data object LoadMoreStarted : VideoFeedEvent

    data object LoadStarted : VideoFeedEvent

    data object RefreshCanceled : VideoFeedEvent

    data class RefreshFinished(val frames: RepositoryList<SystemCard>) : VideoFeedEvent

    data object RefreshStarted : VideoFeedEvent

    data object ReloadFrameCanceled : VideoFeedEvent

    data class ReloadFrameFinished(val frame: RepositoryList<SystemCard>) : VideoFeedEvent

    data class RememberFrameFilterType(val frame: SystemCard, val filterType: VideoFeedFilterType) : VideoFeedEvent

    data class RemoveFrame(val frameId: String) : VideoFeedEvent

    /**
     * Data objects have no fields, so each one compares equal to itself and its toString is its
     * plain name.
     */
    data object RemoveRateFrame : VideoFeedEvent

    data class SelectedRatingChanged(val selectedRating: Int) : VideoFeedEvent

    data class SubscriptionChanged(
        val videoId: String,
        val followingAuthorState: UserVideoEntity.FollowingAuthorState,
    ) : VideoFeedEvent

    data class SwitchRateToFeedback(
        val data: SystemCard.RatingRateCard.RatingAction.ActionData.ScreenData,
    ) : VideoFeedEvent

    /**
     * Likes, shares and comments are counted as Long, but votes below use Int.
     */
    data class VideoLikeStateChanged(
        val videoId: String,
        val likesCount: Long,
        val likeState: UserVideoEntity.LikeState,
    ) : VideoFeedEvent

    data class VideoVoteStateChanged(
        val videoId: String,
        val voteState: UserVideoEntity.VoteState,
        val votesCount: Int,
    ) : VideoFeedEvent
}
