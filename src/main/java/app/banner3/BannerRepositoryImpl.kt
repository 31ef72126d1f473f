/*
 * Keeps a local store of banners for each screen in step with the remote banner list, and answers
 * queries over that store. fetchBannerTabs fetches the list for today, merges it into the stored
 * rows and saves the result. The read methods then filter those stored rows by display date and by
 * the cached flag. In every method, a null screenId uses the same key as an empty one.
 */
package app.banner3

import app.api.BannerApi
import app.banner.api.BannerSource
import app.banner.db.BtoBannerDbEntity
import app.database.banner.BannerWriteDao
import app.feed.ui.BannerMapLambda
import app.repository.api.InstantProvider
import app.time2.today
import apiprocessor.ApiResultProcessor
import banner.model.BtoBanner
import kotlinx.datetime.LocalDate
import us.calrivo.bto.data.model.api.GetBtoBannersListRequest

class BannerRepositoryImpl(
    private val api: BannerApi,
        private val apiResultProcessor: ApiResultProcessor,
        private val btoBannerDao: BannerWriteDao,
        val currentTimeService: InstantProvider
    ) : BannerSource {

        // Stored banners whose display date is today or later
        suspend fun getValidBanners(screenId: String?) : List<BtoBannerDbEntity> {
            // Rows dated before today are dropped. If today is the 10th, a row dated the 9th is
            // left out, and rows dated the 10th or 11th are kept.
            val today = LocalDate.today()
            return btoBannerDao.getBanners(screenId ?: "").filter {
                it.displayDate >= today
            }
        }

        override suspend fun updateBanner(screenId: String?, bannerId: String) {
            btoBannerDao.updateBanner(screenId ?: "", bannerId)
        }

        /**
         * If the request or its mapping throws, newBanners is empty. The merge below then carries
         * every stored row into the saved list unchanged.
         */
        override suspend fun fetchBannerTabs(screenId: String?) {
            val today = LocalDate.today()
            val req = GetBtoBannersListRequest(today)
            val newBanners = try {
                val res = api.fetchBtoBanners(req)
                // A result that maps to nothing gives an empty list, the same as a thrown
                // exception below.
                apiResultProcessor.processAndMap(
                    result = res,
                    transform = { @Suppress("UNCHECKED_CAST") (BannerMapLambda(screenId, 1, this).invoke(it) as List<BtoBannerDbEntity>) },
                    signatures = emptyList(),
                ).orEmpty()
            } catch (e: Exception) {
                emptyList()
            }

            // Stored rows are keyed by id for the merge. If two stored rows share an id,
            // associateBy keeps the later one.
            val currentMap = btoBannerDao.getBanners(screenId ?: "").associateBy { it.id }
            // One entry per banner: the one with the earliest display date
            val newMap = newBanners.groupBy { it.id }
                .mapValues { (_, list) -> list.minBy { it.displayDate } }
            // Fetched data wins, but the stored cached flag is kept
            val banners = (newMap.keys + currentMap.keys).map { bannerId ->
                val db = newMap[bannerId]
                val old = currentMap[bannerId]
                // The keys are the union of both maps, so at least one side is non-null, and when
                // old is null, db!! holds. If a fetched row with cached false meets a stored row
                // with cached true, it is saved as true.
                when {
                    old == null -> db!!
                    db == null -> old
                    else -> BtoBannerDbEntity(
                        id = db.id,
                        userId = db.userId,
                        displayDate = db.displayDate,
                        durationSec = db.durationSec,
                        url = db.url,
                        cached = old.cached,
                        fetchedAt = db.fetchedAt,
                        version = db.version,
                    )
                }
            }
            btoBannerDao.saveBanners(banners)
        }

        override suspend fun fetchBannerSnapshot(
            screenId: String?
        ): List<BtoBanner> {
            // Only rows dated today or later whose cached flag is false are returned, the opposite
            // of getEligibleBanner.
            return getValidBanners(screenId)
                .filter { !it.cached }
                .map { it.toDomain() }
        }

        override suspend fun hasNoValidBanner(screenId: String?): Boolean {
            return getValidBanners(screenId).isEmpty()
        }

        override suspend fun getEligibleBanner(
            screenId: String?
        ): BtoBanner? {
            // A row must be dated exactly today and be cached, so a cached row for tomorrow is
            // skipped. The first match in DAO order is returned, or null.
            return btoBannerDao.getBanners(screenId ?: "").firstOrNull {
                LocalDate.today() == it.displayDate && it.cached
            }?.toDomain()
        }
}
