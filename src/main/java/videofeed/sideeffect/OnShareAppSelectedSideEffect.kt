/*
 * Updates the share counter when an app is picked to share a user video, then writes the new count
 * into the feed state. All of this runs inside runCatching, so any failure, including a frame that
 * is not a user video, ends the handling silently.
 */
package videofeed.sideeffect

import app.feed.action.OnShareAppSelected as ShareFeedback
import app.mvi.StateObservable2
import app.videoview.SystemCard
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import uservideo.IncreaseShareVideoCounterUseCase
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState

internal class OnShareAppSelectedSideEffect(
    private val increaseShareVideoCounterUseCase: IncreaseShareVideoCounterUseCase,
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>,
    private val stateObservable: StateObservable2<VideosFeedState>
) : SideEffect<ShareFeedback> {
    override suspend fun handle(action: ShareFeedback) {
        // Failures while updating the share counter are ignored
        runCatching {
            // A frame of any other type throws here, and runCatching swallows it, so sharing a
            // non-video card changes nothing.
            val frame = action.frame as? SystemCard.UserVideoCard ?: throw NoWhenBranchMatchedException()
            // The use case receives the current count and returns the updated one. The state is
            // then set to that returned value instead of being incremented locally.
            val updateShareCountVideo = increaseShareVideoCounterUseCase
                .invoke(
                    userId = frame.video.authorId,
                    userVideoId = frame.id,
                    // A video entered in a challenge counts the share there too.
                    challengeId = (frame.video.voteInfo?.source as? UserVideoEntity.Source.Challenge)?.challengeId,
                    currentShareCounter = frame.video.shareCount
                )
            // The state is dispatched only after the counter update returns. If the update throws,
            // the displayed count stays as it was.
            stateUpdater.dispatch(
                sideAction = VideoFeedEvent.ChangeShareCountVideo(
                    shareCount = updateShareCountVideo,
                    videoId = frame.id
                )
            )
        }
    }
}
