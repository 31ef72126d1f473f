/*
 * Opens the parent of a video when that parent is a challenge. What happens depends on where the
 * feed was opened from: most sources open the challenge, while a media search feed closes the
 * screen instead. When the feed was already opened from the challenge, or the video has no source,
 * nothing happens.
 */
package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.OpenParent
import app.mvi.EventDispatcher
import app.mvi.StateObservable2
import udf.composite.SideEffect
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.videofeed.controller.store.VideosFeedState

internal class VideoSourceSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val stateObservable: StateObservable2<VideosFeedState>
) : SideEffect<OpenParent> {
    override suspend fun handle(action: OpenParent) {
        // A missing vote info or source gives null and falls to the no-op branch.
        val source = action.video.voteInfo?.source
        when (source) {
            is UserVideoEntity.Source.Challenge -> {
                // The choice uses the feed's view source from the state, not anything on the video
                // itself.
                when (stateObservable.state.viewSource) {
                    ViewSourceEntity.RECOMMENDATIONS,
                    ViewSourceEntity.FOLLOWINGS,
                    ViewSourceEntity.OTHER_USER_PROFILE,
                    ViewSourceEntity.AUDIO,
                    ViewSourceEntity.MY_USER_PROFILE,
                    ViewSourceEntity.DIRECT_LINK -> {
                        eventDispatcher.dispatch(FeedIntent.OpenChallengeIntent(source.challengeId))
                    }
                    // From media search the screen is closed instead, and the challenge is not
                    // opened.
                    ViewSourceEntity.MEDIA_SEARCH -> {
                        eventDispatcher.dispatch(FeedIntent.CloseScreenIntent)
                    }
                    // Opening the feed from the challenge means the parent is already behind this
                    // screen, so no intent is sent.
                    ViewSourceEntity.CHALLENGE -> Unit
                }
            }
            null -> Unit
        }
    }
}
