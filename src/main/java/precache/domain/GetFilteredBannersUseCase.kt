/*
 * Fetches the current user's banner snapshot and drops every banner whose id appears in the
 * caller's exclusion set.
 */
package precache.domain

import app.banner.api.BannerSource
import banner.model.BtoBanner as Banner
import usecase.GetCurrentUserIdUseCase

class GetFilteredBannersUseCase(
    private val bannerRepository: BannerSource,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase
) {

    suspend operator fun invoke(excludeIds: Set<String>): List<Banner> {
        val userId = getCurrentUserIdUseCase.execute()
        val allBanners = bannerRepository.fetchBannerSnapshot(userId)

        // An empty excludeIds keeps the whole snapshot; matching is plain equality on the id
        // string.
        return allBanners.filter { banner ->
            banner.id !in excludeIds
        }
    }
}
