package bto.view.usecase

import app.banner.api.BannerSource
import banner.model.BtoBanner
import usecase.GetCurrentUserIdUseCase

/**
 * Use case to get a suitable banner to show to the user.
 */
class GetSuitableBannerUseCase(
    private val bannerRepository: BannerSource,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase
) {
    /**
     * No view interval is checked here, unlike FetchBtoUseCase; whatever getEligibleBanner yields is
     * returned, possibly null.
     */
    suspend operator fun invoke(): BtoBanner? {
        val userId = getCurrentUserIdUseCase.execute()
        return bannerRepository.getEligibleBanner(userId)
    }
}
