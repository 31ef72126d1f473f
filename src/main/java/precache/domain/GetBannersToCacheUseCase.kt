package precache.domain

import app.banner.api.BannerSource
import model.Banner
import usecase.GetCurrentUserIdUseCase

class GetBannersToCacheUseCase(
    private val bannerRepository: BannerSource,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase
) {

    /**
     * Returns the full snapshot for the current user with no filtering.
     */
    suspend operator fun invoke(): List<Banner> {
        val userId = getCurrentUserIdUseCase()
        val banners = bannerRepository.fetchBannerSnapshot(userId)
        return banners
    }
}
