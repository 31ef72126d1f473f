/*
 * Resolves the current user's id first, then returns that user's banner snapshot from the banner
 * source exactly as fetched, with no filtering.
 */
package precache.domain

import app.banner.api.BannerSource
import banner.model.BtoBanner as Banner
import usecase.GetCurrentUserIdUseCase

class GetBannersToCacheUseCase(
    private val bannerRepository: BannerSource,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase
) {

    suspend operator fun invoke(): List<Banner> {
        val userId = getCurrentUserIdUseCase.execute()
        val banners = bannerRepository.fetchBannerSnapshot(userId)
        return banners
    }
}
