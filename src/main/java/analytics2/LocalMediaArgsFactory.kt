package analytics2

import app.feed.action.FeedSource
import app.feed.action.FeedSource.ChallengeFeed
import app.feed.action.FeedSource.DirectLink
import app.feed.action.FeedSource.MyProfileFeed
import app.feed.action.FeedSource.OtherUserFeed
import app.feed.action.FeedSource.SearchFeed
import uservideo.SearchUserVideosUseCase.SearchRequest

/**
 * Builds the user video search of a local feed source, the same mapping as [toFeedType]; a null
 * pageToken asks for the first page.
 */
class LocalMediaArgsFactory {
    fun create(pageToken: String?, localFeedType: FeedSource): SearchRequest = when (localFeedType) {
        is DirectLink -> SearchRequest.ById(localFeedType.videoId)
        is ChallengeFeed -> SearchRequest.ByChallengeId(
            localFeedType.challengeId,
            pageToken,
            localFeedType.challengeStage,
        )
        is SearchFeed -> SearchRequest.ByText(localFeedType.query, pageToken)
        is MyProfileFeed -> SearchRequest.ByUserId(localFeedType.userId, pageToken)
        is OtherUserFeed -> SearchRequest.ByUserId(localFeedType.userId, pageToken)
    }
}
