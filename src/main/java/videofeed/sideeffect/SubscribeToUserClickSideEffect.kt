/*
 * Handles a follow tap on a user video. It always logs the tap first. Only when the author is
 * FOLLOWABLE does it move the video's follow state through IN_PROGRESS to FOLLOWED using the state
 * updater. A caught failure sets the state back to FOLLOWABLE and raises an error intent.
 */
package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.FeedIntent.ShowCommonErrorIntent
import app.feed.action.SubscribeToUserClick
import app.repository.api.TimedEventSink
import eventing.EventDispatcher
import eventing.StateObservable
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.ForbiddenException
import us.calrivo.user.video.domain.model.UserVideoEntity.FollowingAuthorState.FOLLOWABLE
import us.calrivo.user.video.domain.model.UserVideoEntity.FollowingAuthorState.FOLLOWED
import us.calrivo.user.video.domain.model.UserVideoEntity.FollowingAuthorState.IN_PROGRESS
import us.calrivo.videofeed.controller.store.VideoFeedEvent.SubscriptionChanged
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.analytics.VideoAnalytics
import app.repository.api.UserRepository

class SubscribeToUserClickSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val otherUserRepository: UserRepository,
    private val userVideoTrack: VideoAnalytics,
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>,
    private val stateObservable: StateObservable<VideosFeedState>,
    private val vibrationRepository: TimedEventSink,
) : SideEffect<SubscribeToUserClick> {

    override suspend fun handle(action: SubscribeToUserClick) {
        action.video.apply {
            stateObservable.getState().viewSource.let { source ->
                userVideoTrack.trackFollowTap(source, this)
            }

            // Any other state, such as FOLLOWED or IN_PROGRESS, ends the handler here, after the
            // tap has already been logged.
            if (followingAuthorState != FOLLOWABLE)
                return

            try {
                // Optimistically show progress
                stateUpdater.dispatch(SubscriptionChanged(id, IN_PROGRESS))

                // Sends the sink's default timed event after the progress state is shown and
                // before the repository call.
                TimedEventSink.Defaults.sendDefault(vibrationRepository)

                // FOLLOWED is dispatched only if this call returns without throwing. Its return
                // value is not used.
                otherUserRepository.fetchUserById(authorId)
                stateUpdater.dispatch(SubscriptionChanged(id, FOLLOWED))

            } catch (e: CommonException) {
                // Revert optimistic progress
                stateUpdater.dispatch(SubscriptionChanged(id, FOLLOWABLE))
                eventDispatcher.dispatch(ShowCommonErrorIntent(e))
            } catch (e: ForbiddenException) {
                // Revert optimistic progress
                stateUpdater.dispatch(SubscriptionChanged(id, FOLLOWABLE))
                // A ForbiddenException is replaced by an AuthorizationException in the error
                // intent. Exceptions of any other type are not caught here: they leave the state
                // at IN_PROGRESS and propagate out of handle.
                eventDispatcher.dispatch(
                    ShowCommonErrorIntent(CommonException.AuthorizationException())
                )
            }
        }
    }
}
