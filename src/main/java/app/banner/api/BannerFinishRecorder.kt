package app.banner.api

import banner.model.ViewBannerInfo
import us.calrivo.bto.common.domain.model.ViewBannerFinishedReasonEntity

/**
 * Records why a banner finished, stamped with the caller-supplied time in milliseconds.
 */
interface BannerFinishRecorder {
    suspend fun recordBannerFinished(
        banner: ViewBannerInfo,
        currentTimeMillis: Long,
        reason: ViewBannerFinishedReasonEntity
    ): Any

    suspend fun clearBannerHistory(bannerId:String?): Any
}
