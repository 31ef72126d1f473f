package us.calrivo.app.localvideosfeed.android

import androidx.fragment.app.Fragment
import app.di5.videosFeedScope
import app.dispatch.LocalVideoFeedFragmentArgs
import org.koin.dsl.ScopeDSL
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import us.calrivo.user.video.domain.UserVideoRepository.SearchQuery.ByChallengeId.Stage
import us.calrivo.videofeed.controller.store.FeedSource
import app.feed.action.FeedSource as LocalFeedType

/**
 * The local video feed's scope (LocalVideoFeedFragment): the feed tab's definitions, but the feed it
 * shows is the one its navigation argument names, not the main feed. The scope's source is the
 * fragment, whose arguments hold that argument.
 */
fun ScopeDSL.localVideoFeedScope() {
    videosFeedScope()
    scoped<FeedSource> {
        LocalVideoFeedFragmentArgs.fromBundle(getSource<Fragment>()!!.requireArguments()).localVideoNavArg.toFeedSource()
    }
    // The views and taps of this feed report the screen it was opened from.
    scoped<ViewSourceEntity> {
        when (LocalVideoFeedFragmentArgs.fromBundle(getSource<Fragment>()!!.requireArguments()).localVideoNavArg.viewSource) {
            LocalVideoNavArg.ViewSource.CHALLENGE -> ViewSourceEntity.CHALLENGE
            LocalVideoNavArg.ViewSource.SEARCH -> ViewSourceEntity.MEDIA_SEARCH
            LocalVideoNavArg.ViewSource.MY_PROFILE -> ViewSourceEntity.MY_USER_PROFILE
            LocalVideoNavArg.ViewSource.OTHER_USER -> ViewSourceEntity.OTHER_USER_PROFILE
            LocalVideoNavArg.ViewSource.AUDIO -> ViewSourceEntity.AUDIO
            LocalVideoNavArg.ViewSource.DIRECT_LINK -> ViewSourceEntity.DIRECT_LINK
        }
    }
}

/**
 * Where the videos of a local feed come from: a direct link shows that one video; the other screens
 * open their own list (challenge stage, search, the user's videos) at the selected video. An audio's
 * list has no feed type that searches it, so it shows the selected video alone. A source that lacks
 * the id it needs (a challenge without its id or stage, a profile without its user) throws.
 */
fun LocalVideoNavArg.toFeedSource(): FeedSource = when (viewSource) {
    LocalVideoNavArg.ViewSource.DIRECT_LINK, LocalVideoNavArg.ViewSource.AUDIO -> FeedSource.Single(selectedMediaId)
    LocalVideoNavArg.ViewSource.CHALLENGE -> FeedSource.Local(
        selectedMediaId,
        LocalFeedType.ChallengeFeed(
            challengeId!!,
            when (challengeStage!!) {
                LocalVideoNavArg.ChallengeState.FIRST -> Stage.FIRST
                LocalVideoNavArg.ChallengeState.SECOND -> Stage.SECOND
            },
        ),
    )
    LocalVideoNavArg.ViewSource.SEARCH -> FeedSource.Local(selectedMediaId, LocalFeedType.SearchFeed(query.orEmpty()))
    LocalVideoNavArg.ViewSource.MY_PROFILE -> FeedSource.Local(selectedMediaId, LocalFeedType.MyProfileFeed(userId!!))
    LocalVideoNavArg.ViewSource.OTHER_USER -> FeedSource.Local(selectedMediaId, LocalFeedType.OtherUserFeed(userId!!))
}
