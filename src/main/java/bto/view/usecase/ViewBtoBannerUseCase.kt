package bto.view.usecase

import app.banner.api.BannerFinishRecorder
import app.banner.api.BannerQuery
import app.banner.api.BannerSource
import banner.model.ViewBannerInfo
import us.calrivo.bto.common.domain.model.ViewBannerFinishedReasonEntity
import kotlin.time.Duration

/**
 * Performs the actions needed when the view of a banner is finished
 */
class ViewBtoBannerUseCase(
    private val viewBannerRepository: BannerFinishRecorder,
    private val bannerRepository: BannerSource,
    private val lastViewedBannerRepository: BannerQuery
) {
    /**
     * Steps before the runCatching block are not guarded, so a failure there skips the remaining
     * steps and propagates to the caller.
     */
    suspend operator fun invoke(
        info: ViewBannerInfo,
        viewDuration: Duration,
        reason: ViewBannerFinishedReasonEntity
    ) {
        // Write the last viewed banner to the database for time interval
        // checking later in FetchBtoUseCase.
        lastViewedBannerRepository.saveLastViewed(
            info.banner.id,
            info.banner.userId
        )

        // Record the viewed banner
        viewBannerRepository.recordBannerFinished(
            info,
            viewDuration,
            reason
        )

        // Clear viewed banners
        val userId = info.banner.userId
        // Unlike in FetchBtoUseCase, a failure clearing history propagates and the cache update
        // never runs.
        viewBannerRepository.clearBannerHistory(userId)

        // Failures while updating the cache are ignored
        runCatching {
            val noValidBanner = bannerRepository.hasNoValidBanner(userId = userId)
            // Tabs are refreshed only when no stored banner is still valid; an exception from
            // either call is swallowed.
            if (noValidBanner) {
                // Fetch banner tabs to store new banners
                bannerRepository.fetchBannerTabs(userId = userId)
            }
        }
    }
}
