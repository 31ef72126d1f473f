package us.calrivo.videofeed.controller.store

import app.repository.api.RepositoryList
import app.session.Result
import app.videoview.SystemCard
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import us.calrivo.user.video.domain.model.VideoFeedFilterType
import us.calrivo.videofeed.domain.model.VideoQualityEntity
import app.mvi.UiState

/**
 * State of the video feed screen. frames holds the cards in feed order; filterTypes remembers,
 * by frame id, the filter a frame was loaded under until the frame has been viewed.
 */
data class VideosFeedState(
    val frames: Result<RepositoryList<SystemCard>>,
    val isRefreshing: Boolean,
    val paginationError: Boolean,
    val filterType: VideoFeedFilterType,
    val userId: String,
    val isMuted: Boolean,
    val filterTypes: Map<String, VideoFeedFilterType>,
    val isPaused: Boolean,
    val feedSource: FeedSource,
    val videoStateError: VideoStateError,
    val shouldSelectFirstVideo: Int,
    val videoQuality: VideoQualityEntity,
    val showVideoInfo: Boolean,
    val feedName: String,
    val viewSource: ViewSourceEntity = ViewSourceEntity.RECOMMENDATIONS,
    val isPlayerReady: Boolean = false,
) : UiState {
    /** Why the video a single-video feed was opened for can't be shown. */
    sealed interface VideoStateError {
        data object None : VideoStateError
        data object NotFound : VideoStateError
        data object Deleted : VideoStateError
        data object OnModeration : VideoStateError
        data object BlockedByModerator : VideoStateError
    }
}
