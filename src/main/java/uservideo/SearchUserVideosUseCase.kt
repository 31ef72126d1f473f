/*
 * Turns a caller's search request into the matching repository SearchQuery and runs it with a
 * single execute call. The result is whatever that call returns.
 */
package uservideo

import us.calrivo.user.video.domain.UserVideoRepository
import us.calrivo.user.video.domain.UserVideoRepository.SearchQuery

class SearchUserVideosUseCase(
  private val userVideoRepository: UserVideoRepository,
) {

  /**
   * The request shapes mirror the repository queries, and every one except ById carries a nullable
   * page token that is passed through unchanged.
   */
  sealed class SearchRequest {
    data class ById(val videoId: String) : SearchRequest()
    data class ByUserId(
      val userId: String,
      val pageToken: String?,
    ) : SearchRequest()

    data class ByText(
      val query: String?,
      val pageToken: String?,
    ) : SearchRequest()

    /**
     * The stage uses the repository's own type, so it is forwarded without conversion.
     */
    data class ByChallengeId(
      val challengeId: String,
      val pageToken: String?,
      val stage: SearchQuery.ByChallengeId.Stage,
    ) : SearchRequest()
  }

  /**
   * A null text query is sent as an empty string, and every other field is copied across as it is.
   */
  suspend fun search(request: SearchRequest) = when (request) {
    is SearchRequest.ByChallengeId -> userVideoRepository.execute(
      SearchQuery.ByChallengeId(
        challengeId = request.challengeId,
        pageToken = request.pageToken,
        stage = request.stage,
      )
    )
    is SearchRequest.ById -> userVideoRepository.execute(SearchQuery.ById(request.videoId))
    is SearchRequest.ByUserId -> userVideoRepository.execute(
      SearchQuery.ByUserId(
        userId = request.userId,
        pageToken = request.pageToken
      )
    )
    is SearchRequest.ByText -> userVideoRepository.execute(
      SearchQuery.ByText(
        query = request.query ?: "",
        pageToken = request.pageToken
      )
    )
  }


}
