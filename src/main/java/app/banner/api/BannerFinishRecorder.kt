package app.banner.api

import banner.model.ViewBannerInfo
import us.calrivo.bto.common.domain.model.ViewBannerFinishedReasonEntity
import kotlin.time.Duration

/**
 * Records why a banner finished, with how long it was viewed.
 */
interface BannerFinishRecorder {
    suspend fun recordBannerFinished(
        banner: ViewBannerInfo,
        viewDuration: Duration,
        reason: ViewBannerFinishedReasonEntity
    ): Any

    suspend fun clearBannerHistory(bannerId:String?): Any
}
