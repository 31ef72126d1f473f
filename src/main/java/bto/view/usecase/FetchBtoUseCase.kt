package bto.view.usecase

import app.banner.api.BannerFinishRecorder
import app.banner.api.BannerQuery
import app.banner.api.BannerSource
import app.repository.api.InstantProvider
import banner.model.BtoBanner
import app.config2.AppConfig
import usecase.GetCurrentUserIdUseCase
import kotlinx.datetime.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import us.calrivo.app.config.domain.entity.ConfigLongValue

class FetchBtoUseCase(
    private val bannerRepository: BannerSource,
    private val viewBannerRepository: BannerFinishRecorder,
    private val lastViewBannerRepository: BannerQuery,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val currentTimeService: InstantProvider,
    private val appConfig: AppConfig,
) {

    data class Result(
        val suitableBanner: BtoBanner? = null,
        val hasBannersToCache: Boolean = false
    )

    /**
     * Order matters: history is cleared and tabs fetched before the interval check, and the
     * snapshot is read last, after getEligibleBanner may have run.
     */
    suspend operator fun invoke(): Result {
        val userId = getCurrentUserIdUseCase.execute()

        // Clear history of viewed banners; a failure here is ignored
        runCatching { viewBannerRepository.clearBannerHistory(userId) }

        // Fetch banner tabs
        bannerRepository.fetchBannerTabs(userId)

        /**
         * Null means no view is recorded, so a banner is always allowed.
         */
        val lastViewedDateTime = lastViewBannerRepository.lastViewedAt(userId) as Instant?
        val currentDateTime = currentTimeService.get()
        val minimumInterval =
            appConfig.getLong(ConfigLongValue.BTO_VIEW_MIN_INTERVAL_IN_HOURS).toDuration(DurationUnit.HOURS)
        /**
         * The bound is inclusive: with a 24-hour setting, a view exactly 24 hours ago still blocks
         * a new banner.
         */
        val suitableBanner =
            if (lastViewedDateTime != null && (currentDateTime - lastViewedDateTime) <= minimumInterval) {
                // Don't allow fetching a new banner. There is a time interval between showing
                // banners. It is limited by ConfigLongValue.BTO_VIEW_MIN_INTERVAL_IN_HOURS
                null
            } else {
                // Get eligible banner from cache
                bannerRepository.getEligibleBanner(userId)
            }

        // Check that there are banners to cache
        val snapshot = bannerRepository.fetchBannerSnapshot(userId)
        /**
         * hasBannersToCache is true when the snapshot holds at least one entry.
         */
        return Result(
            suitableBanner = suitableBanner,
            hasBannersToCache = snapshot.isNotEmpty()
        )
    }
}
