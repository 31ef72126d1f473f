/*
 * Keeps a local record of finished banner views and later uploads it to the server.
 * recordBannerFinished stores one view entry per finished banner and then updates that banner.
 * clearBannerHistory reads a user's stored entries, sends them in one request and passes the
 * result to the processor. Only after that does it mark those same entries as viewed. Both methods
 * replace a null user id with an empty string, so entries saved for a null user are found again
 * when clearing for a null user.
 */
package app.banner3

import apiprocessor.ApiResultProcessor
import app.api.BannerApi
import app.database.banner.BannerWriteDao
import app.database.banner.ViewBannerDao
import app.banner.api.BannerFinishRecorder
import app.banner.db.ViewBannerEntity
import banner.model.ViewBannerInfo
import us.calrivo.bto.common.domain.model.ViewBannerFinishedReasonEntity
import us.calrivo.bto.data.model.api.ViewBannerFinishedReasonRequest
import us.calrivo.bto.data.model.api.ViewBtoBannerRequest
import us.calrivo.bto.data.model.api.ViewBtoRequest
import kotlin.time.Duration
import kotlin.time.DurationUnit

internal class BannerRepositoryImpl2(
    private val api: BannerApi,
    private val apiResultProcessor: ApiResultProcessor,
    private val viewBtoBannerDao: ViewBannerDao,
    private val btoBannerDao: BannerWriteDao,
) : BannerFinishRecorder {

    /**
     * Saves the view entry first and then updates the banner, both keyed by the banner's id. The
     * duration is stored as whole milliseconds, so 1.5 seconds is stored as 1500.
     */
    override suspend fun recordBannerFinished(
        viewBannerInfo: ViewBannerInfo,
        durationView: Duration,
        viewEndReasonEntity: ViewBannerFinishedReasonEntity,
    ) {
        val banner = viewBannerInfo.banner
        // This uses the same null-to-empty mapping as clearBannerHistory, so entries saved here
        // are the ones findViewBanner returns for the same user.
        val userId = banner.userId ?: ""
        val durationViewMs = durationView.toLong(DurationUnit.MILLISECONDS)

        viewBtoBannerDao.saveViewBanner(
            ViewBannerEntity(
                id = banner.id,
                userId = userId,
                viewEndReason = viewEndReasonEntity,
                fetchedAt = banner.fetchedAt,
                showedAt = viewBannerInfo.shownAt,
                durationViewMs = durationViewMs,
            ),
        )

        btoBannerDao.updateBanner(userId, banner.id)
    }

    override suspend fun clearBannerHistory(userId: String?) {
        val safeUserId = userId ?: ""
        val list = viewBtoBannerDao.findViewBanner(safeUserId)
        // With no stored entries, no request is sent and nothing is marked.
        if (list.isEmpty()) {
            return
        }
        // The ids come from the same list that is sent, so exactly the uploaded entries are marked
        // afterwards.
        val viewedIds = list.map { it.id }

        val dtoList = list.map {
            // Copies each stored entry field by field into a request item. The end reason is
            // converted from its domain form with mapFromDomain.
            ViewBtoBannerRequest(
                id = it.id,
                viewEndReason = ViewBannerFinishedReasonRequest.mapFromDomain(it.viewEndReason),
                fetchedAt = it.fetchedAt,
                showedAt = it.showedAt,
                durationViewMs = it.durationViewMs,
            )
        }
        val request = ViewBtoRequest(dtoList)
        val result = api.viewBtoBanner(request)
        // The result is processed with an empty signature list.
        apiResultProcessor.processWithSignatures(result, emptyList())
        // Marking happens last, after the request has been sent and its result processed.
        viewBtoBannerDao.markViewed(safeUserId, viewedIds)
    }
}
