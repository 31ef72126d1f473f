package precache.domain

import app.banner.api.BannerSource
import model.Banner
import usecase.GetCurrentUserIdUseCase

class GetFilteredBannersUseCase(
    private val bannerRepository: BannerSource,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase
) {

    /**
     * Drops every banner whose id is in excludeIds; an empty set returns all banners.
     */
    suspend operator fun invoke(excludeIds: LinkedHashSet<String>): List<Banner> {
        val userId = getCurrentUserIdUseCase()
        val allBanners = bannerRepository.fetchBannerSnapshot(userId)

        return allBanners.filter { banner ->
            banner.id !in excludeIds
        }
    }
}
