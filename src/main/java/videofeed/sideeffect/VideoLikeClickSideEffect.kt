/*
 * Handles a like tap on a feed video by tracking the tap, checking authorization, dispatching the
 * toggled like state at once, and then asking the repository to like or unlike. Each of the four
 * caught failures dispatches the action's original item state to undo the early toggle, then
 * dispatches its own error intent. The like-or-unlike choice and the rollback both read the
 * action's item, not the toggled result.
 */
package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.VideoLikeClick
import app.repository.api.TimedEventSink
import usecase.IsAuthorizedUseCase
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.ForbiddenException
import us.calrivo.repository.exception.ModerationException
import us.calrivo.user.video.domain.UserVideoRepository
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import video.analytics.VideoAnalytics
import eventing.EventDispatcher
import app.mvi.StateHolder

internal class VideoLikeClickSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val isAuthorizedUseCase: IsAuthorizedUseCase,
    private val userVideoRepository: UserVideoRepository,
    private val userVideoTrack: VideoAnalytics,
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>,
    private val stateObservable: StateHolder<VideosFeedState>,
    private val vibrationRepository: TimedEventSink
) : SideEffect<VideoLikeClick>  {

    override suspend fun handle(action: VideoLikeClick) {
        val viewSource = stateObservable.getState().viewSource
        val item = action.video

        // Analytics use the state before the tap: LIKED reports an unlike tap, DO_NOT_LIKED a like
        // tap, and NONE reports nothing; this runs before the authorization check.
        when (item.likeState) {
            UserVideoEntity.LikeState.LIKED -> userVideoTrack.trackUnlikeTap(viewSource, item)
            UserVideoEntity.LikeState.DO_NOT_LIKED -> userVideoTrack.trackLikeTap(viewSource, item)
            UserVideoEntity.LikeState.NONE -> Unit
        }
        try {
            // Throwing here skips both the early state update and the request.
            if (!isAuthorizedUseCase())
                throw CommonException.AuthorizationException()

            // Show the toggled like state before the request completes
            stateUpdater.dispatch(item
                .toggleLike()
                .toVideoItem())

            // A LIKED item is unliked; DO_NOT_LIKED and NONE items are liked, with the view source
            // name and title sent along with the id.
            if (item.likeState == UserVideoEntity.LikeState.LIKED) {
                userVideoRepository.unlikeVideo(item.id, viewSource.name, item.title)
            } else {
                // The default timed event is sent only on the like path, before the request, so it
                // fires even if the request then fails.
                TimedEventSink.Defaults.sendDefault(vibrationRepository)
                userVideoRepository.likeVideo(item.id, viewSource.name, item.title)
            }
        } catch (exception: CommonException) {
            // Dispatching the original item's id, like count and like state overwrites the toggled
            // state shown earlier; each handler below does the same before its own intent.
            stateUpdater.dispatch(item.toVideoItem())
            eventDispatcher.dispatch(FeedIntent.ShowCommonErrorIntent(exception))
        } catch (exception: ModerationException.VideoBlocked) {
            stateUpdater.dispatch(item.toVideoItem())
            eventDispatcher.dispatch(FeedIntent.VideoBlockedErrorIntent)
        } catch (exception: ForbiddenException) {
            stateUpdater.dispatch(item.toVideoItem())
            eventDispatcher.dispatch(FeedIntent.VideoForbiddenIntent)
        } catch (exception: ModerationException.ActionBlocked) {
            // The moderators barred this user from acting: the alert offers support.
            stateUpdater.dispatch(item.toVideoItem())
            eventDispatcher.dispatch(FeedIntent.ShowBlockedDialogIntent)
        }
    }
    companion object {
        /**
         * Builds the like-state event from whichever entity it is called on, so it serves both the
         * toggled and the original dispatch.
         */
        fun UserVideoEntity.toVideoItem(): VideoFeedEvent.VideoLikeStateChanged =
            VideoFeedEvent.VideoLikeStateChanged(this.id, this.likes.count, this.likeState)
    }
}
