/*
 * Resolves the current user's id and passes it, together with the given banner id, to the banner
 * source's updateBanner call.
 */
package precache.domain

import app.banner.api.BannerSource
import usecase.GetCurrentUserIdUseCase

class MarkBannerAsCachedUseCase(
    private val bannerRepository: BannerSource,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase
) {

    suspend operator fun invoke(bannerId: String) {
        val userId = getCurrentUserIdUseCase.execute()
        bannerRepository.updateBanner(userId, bannerId)
    }
}
