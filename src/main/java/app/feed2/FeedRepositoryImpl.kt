/*
 * Implements FeedRepository by calling FeedApi and passing each ApiResult to ApiResultProcessor,
 * along with a mapper to domain types and a list of error signatures. The recommended and debug
 * feeds build the same MediaFeedRequest from the page token and algorithm and differ only in the
 * endpoint. The following feed pages by token with a fixed page size. Each method asserts that the
 * processed result is non-null, so a null from processAndMap surfaces as a NullPointerException.
 */
package app.feed2

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromCode
import repository.FeedRepository
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.network.model.PagingListResponse
import us.calrivo.user.video.MediaFeedRequest
import us.calrivo.videofeed.data.model.VideoFeedResponse
import us.calrivo.videofeed.data.model.FeedContentResponse

internal class FeedRepositoryImpl(
    private val feedApi: FeedApi,
    private val apiResultProcessor: ApiResultProcessor
) : FeedRepository {
    /**
     * The empty list supplies no status-code-to-exception mapping for this call, unlike
     * getFollowing.
     */
    override suspend fun getRecommended(request: FeedRepository.FeedRequest): PagingListResponse<FeedContentResponse> {
        return apiResultProcessor.processAndMap(
            feedApi.getFeed(
                MediaFeedRequest(
                    pageToken = request.pageToken,
                    algorithm = request.algorithm
                )
            ),
            PagingListResponse<FeedContentResponse>?::toDomain,
            emptyList()
        )!!
    }

    /**
     * The page size is fixed at 10, so only the page token is taken from the request.
     */
    override suspend fun getFollowing(request: FeedRepository.FollowingRequest): VideoFeedListEntity {
        return apiResultProcessor.processAndMap(
            feedApi.getFollowingFeed(
                pageToken = request.pageToken,
                pageSize = 10
            ),
            VideoFeedResponse?::toDomain,
            // A 403 response is reported as an authorization failure
            listOf(ErrorSignatureFromCode(403, CommonException.AuthorizationException()))
        )!!
    }

    override suspend fun getDebugRecommended(request: FeedRepository.FeedRequest): PagingListResponse<FeedContentResponse> {
        return apiResultProcessor.processAndMap(
            feedApi.getDummyFrames(
                MediaFeedRequest(
                    pageToken = request.pageToken,
                    algorithm = request.algorithm
                )
            ),
            PagingListResponse<FeedContentResponse>?::toDomain,
            emptyList()
        )!!
    }
}
