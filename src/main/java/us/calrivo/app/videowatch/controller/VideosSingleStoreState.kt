/*
 * Immutable screen state for one user video, combining a load error, a loading phase and the
 * content with the current user id and donate amounts.
 */
package us.calrivo.app.videowatch.controller

import donate.DonateAmount
import screen.ScreenState
import us.calrivo.ui.entity.media.Media

internal data class VideosSingleStoreState(
    val mediaLoadError: MediaLoadError,
    val loadingState: LoadingState,
    val contentState: ContentState,
    val currentUserId: String?,
    val donateAmounts: List<DonateAmount>,
    override val screenName: String
) : ScreenState {

    /**
     * NONE marks the absence of an error; each other entry names a separate failure case.
     */
    enum class MediaLoadError {
        NONE,
        ON_MODERATION,
        BLOCKED_BY_MODERATOR,
        DELETED,
        NOT_FOUND,
        SOMETHING_WENT_WRONG
    }

    enum class LoadingState {
        NONE,
        LOADING,
        REFRESHING
    }

    /**
     * Only Content carries media, and that media is always a user video.
     */
    sealed class ContentState {
        object Empty : ContentState()
        object Loading : ContentState()
        data class Content(val media: Media.UserVideo) : ContentState()
    }
}
