/*
 * Handles a tap on a video's author by recording a tap analytics event with the feed's current
 * view source and then dispatching one navigation intent. If the feed is already showing a user
 * profile, the screen simply closes. Otherwise the author's id is checked against the current user
 * to choose between opening their own profile and opening the other user's profile.
 */
package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.OpenProfileClick
import app.mvi.EventDispatcher
import app.mvi.StateObservable
import usecase.IsCurrentUserUseCase
import udf.composite.SideEffect
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.analytics.TrackUserTap
import video.analytics.VideoAnalytics

class ProfileClickSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val isCurrentUserUseCase: IsCurrentUserUseCase,
    private val userVideoTrack: VideoAnalytics,
    private val stateObservable: StateObservable<VideosFeedState>,
) : SideEffect<OpenProfileClick> {

    override suspend fun handle(action: OpenProfileClick) {
        val from = stateObservable.state.viewSource
        val video = action.video

        userVideoTrack.tracker.track(
            TrackUserTap(
                tracker = userVideoTrack,
                source = from,
                video = video
            )
        )

        // Coming from either profile source, the tap only closes the feed, whoever the author is.
        // For example, source MY_USER_PROFILE with another user's video still yields
        // CloseScreenIntent, and the author check never runs.
        val intent = when (stateObservable.state.viewSource) {
            ViewSourceEntity.OTHER_USER_PROFILE, ViewSourceEntity.MY_USER_PROFILE -> FeedIntent.CloseScreenIntent

            else -> {
                val arguments = IsCurrentUserUseCase.Arguments(userId = video.authorId)

                if (isCurrentUserUseCase(arguments)) {
                    FeedIntent.OpenMyProfileIntent
                } else {
                    FeedIntent.OpenOtherUserIntent(otherUserId = video.authorId)
                }
            }
        }

        eventDispatcher.dispatch(intent)
    }
}
