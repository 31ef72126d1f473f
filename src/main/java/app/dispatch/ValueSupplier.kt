/*
 * Returns one of six values chosen by branch. Two branches build parametersOf holders from a
 * fragment's navigation arguments. Three read a selection flag or an item list from captured
 * state, and one runs a captured callback and returns Unit. Branch 0 carries most of the logic: it
 * maps the navigation argument's view source onto a VideoFeedInit, creating a FeedQuery for every
 * source except SINGLE.
 */
package app.dispatch

import app.tablayout.TabLayoutState
import app.video.FeedQuery
import browser.WebBrowser
import di.parameters.parametersOf
import pager.FeedPagerState
import us.calrivo.app.email.add.code.EnterEmailCodeFragment
import us.calrivo.app.videosfeed.android.LocalVideoFeedFragment
import us.calrivo.app.localvideosfeed.android.LocalVideoNavArg
import us.calrivo.user.video.domain.UserVideoRepository
import us.calrivo.videofeed.controller.store.VideoFeedInit

/** Zero-argument suppliers selected by [branch], each closing over [receiver]. */
class ValueSupplier(val branch: Int, val receiver: Any?) : () -> Any? {
    override fun invoke(): Any? = when (branch) {
        0 -> { // Builds the feed parameters from the navigation argument
            val frag = receiver as LocalVideoFeedFragment
            val navArg = frag.navArgs.value.navArg
            val videoId = navArg.videoId
            // SINGLE needs no query and becomes VideoFeedInit.Single. Every other source becomes
            // VideoFeedInit.Query with the same videoId.
            val init = when (navArg.viewSource) {
                LocalVideoNavArg.ViewSource.SINGLE -> VideoFeedInit.Single(videoId)
                else -> {
                    val query = when (navArg.viewSource) {
                        // SINGLE was already handled above, so this arm is never taken, but it
                        // keeps the inner when exhaustive.
                        LocalVideoNavArg.ViewSource.SINGLE -> FeedQuery.Single(videoId)
                        // A challenge source needs both challengeId and challengeState; a null in
                        // either throws NullPointerException. FIRST and SECOND map to the
                        // repository stages of the same name.
                        LocalVideoNavArg.ViewSource.CHALLENGE -> FeedQuery.ByChallenge(
                            navArg.challengeId!!,
                            when (navArg.challengeState!!) {
                                LocalVideoNavArg.ChallengeState.FIRST -> UserVideoRepository.SearchQuery.ByChallengeId.Stage.FIRST
                                LocalVideoNavArg.ChallengeState.SECOND -> UserVideoRepository.SearchQuery.ByChallengeId.Stage.SECOND
                            }
                        )
                        // A null searchQuery does not throw here; it falls back to an empty
                        // string.
                        LocalVideoNavArg.ViewSource.SEARCH -> FeedQuery.BySearch(navArg.searchQuery ?: "")
                        // Both user sources require userId, and a null id throws
                        // NullPointerException.
                        LocalVideoNavArg.ViewSource.USER_VIDEOS -> FeedQuery.ByUser(navArg.userId!!)
                        LocalVideoNavArg.ViewSource.USER_LIKES -> FeedQuery.LikedByUser(navArg.userId!!)
                    }
                    VideoFeedInit.Query(videoId, query)
                }
            }
            parametersOf(init)
        }
        1 -> {
            val stateHolder = receiver as TabLayoutState
            stateHolder.state.isSelected
        }
        2 -> {
            val self = receiver as WebBrowser
            self.itemProvider.value.items
        }
        3 -> {
            val cb = receiver as () -> Unit
            cb.invoke()
            Unit
        }
        4 -> {
            val frag = receiver as EnterEmailCodeFragment
            // navArgs.value is read once per parameter, in the order email, requestId, flow.
            parametersOf(frag.navArgs.value.email, frag.navArgs.value.requestId, frag.navArgs.value.flow)
        }
        else -> {
            val state = receiver as FeedPagerState
            state.isSelected
        }
    }
}
