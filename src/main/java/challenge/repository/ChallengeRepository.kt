package challenge.repository

import app.repository.api.RepositoryList
import challenge.model.ChallengeFilter
import remote.api.MobileApi
import us.calrivo.challenge.domain.entity.SearchChallengeEntity
import us.calrivo.entity.ChallengeEntity

/**
 * Loads pages of challenges for a [ChallengeFilter] through the challenge API (MobileApi, which
 * ChallengeRepositoryImpl implements).
 */
class ChallengeRepository(private val mobileApi: MobileApi) {

    /** One page of challenges; a null [pageToken] asks for the first page. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getChallenges(filter: ChallengeFilter, pageToken: String?): RepositoryList<ChallengeEntity> {
        val page = when (filter) {
            is ChallengeFilter.ByParameters -> {
                val (parameter, order) = when (filter.sortType) {
                    SearchChallengeEntity.POPULAR -> "popularity" to "desc"
                    SearchChallengeEntity.MORE_MONEY -> "reward" to "desc"
                    SearchChallengeEntity.LESS_MONEY -> "reward" to "asc"
                    SearchChallengeEntity.MORE_MEMBERS -> "members" to "desc"
                    SearchChallengeEntity.LESS_MEMBERS -> "members" to "asc"
                }
                // A null status sends no status filter.
                mobileApi.getChallengesBySearchType(filter.status?.name?.lowercase(), pageToken, order, parameter)
            }
            is ChallengeFilter.ByText -> mobileApi.getChallengesByText(filter.text, pageToken)
            is ChallengeFilter.ByUserId -> mobileApi.getChallengesByUserId(filter.userId, pageToken)
        }
        return page as RepositoryList<ChallengeEntity>
    }
}
