/*
 * Describes where a feed's videos come from, each subtype holding the single key that source
 * needs. It is sealed, so a when over it must cover all five subtypes, and it is not an Action.
 */
package app.feed.action

import us.calrivo.user.video.domain.UserVideoRepository

sealed class FeedSource {
    data class MyProfileFeed(val userId: String) : FeedSource()

    data class OtherUserFeed(val userId: String) : FeedSource()
    data class SearchFeed(val query: String) : FeedSource()
    data class DirectLink(val videoId: String) : FeedSource()
    /**
     * Takes a repository stage besides the challenge id, so one challenge can yield several feeds.
     */
    data class ChallengeFeed(
        val challengeId: String,
        val challengeStage: UserVideoRepository.SearchQuery.ByChallengeId.Stage,
    ) : FeedSource()
}
