/*
 * Maps a feed source to the video repository search query that loads it, passing the paging offset
 * to every query kind except a direct link. A direct link becomes a lookup by video id, a
 * challenge feed becomes a challenge-id query with its stage, and a search feed becomes a text
 * query. Both profile feeds become the same query by user id.
 */
package analytics2

import app.feed.action.FeedSource
import app.feed.action.FeedSource.ChallengeFeed
import app.feed.action.FeedSource.DirectLink as DirectLinkFeed
import app.feed.action.FeedSource.MyProfileFeed
import app.feed.action.FeedSource.OtherUserFeed
import app.feed.action.FeedSource.SearchFeed
import us.calrivo.user.video.domain.UserVideoRepository.SearchQuery as ByIdRequestBase
import us.calrivo.user.video.domain.UserVideoRepository.SearchQuery.ByChallengeId as ByChallengeIdRequest
import us.calrivo.user.video.domain.UserVideoRepository.SearchQuery.ById as ByIdRequest
import us.calrivo.user.video.domain.UserVideoRepository.SearchQuery.ByText as ByTextRequest
import us.calrivo.user.video.domain.UserVideoRepository.SearchQuery.ByUserId as ByUserIdRequest

public fun toFeedType(
    offset: String?,
    localFeedType: FeedSource,
): ByIdRequestBase {
  // The when is used as a value without an else branch, so it must cover every FeedSource case; a
  // null offset is passed through unchanged.
  val type = when(localFeedType) {
    is DirectLinkFeed -> ByIdRequest(localFeedType.videoId)
    is ChallengeFeed -> ByChallengeIdRequest(localFeedType.challengeId, offset,
        localFeedType.challengeStage)
    is SearchFeed -> ByTextRequest(localFeedType.query, offset)
    is MyProfileFeed -> ByUserIdRequest(localFeedType.userId, offset)
    is OtherUserFeed -> ByUserIdRequest(localFeedType.userId, offset)
  }
  return type
}
