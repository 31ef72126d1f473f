/*
 * Records when a banner was last viewed, keyed by user id, with the time taken from the injected
 * InstantProvider. A null userId uses the same key as an empty one.
 */
package app.banner3

import app.banner.api.BannerQuery
import app.banner.db.LastViewedBannerEntity
import app.database.banner.LastViewedDao
import app.repository.api.InstantProvider
import kotlinx.datetime.Instant

class LastViewedBannerRepositoryImpl(
    private val lastViewedBtoBannerDao: LastViewedDao,
    private val currentTimeService: InstantProvider,
): BannerQuery {
    override suspend fun saveLastViewed(bannerId: String, userId: String?) {
        val lastViewed = LastViewedBannerEntity(
            userId = userId ?: "",
            bannerId = bannerId,
            lastViewedAt = currentTimeService.get()
        )
        lastViewedBtoBannerDao.saveLastViewed(lastViewed)
    }

    /**
     * Returns null when the DAO finds no record for the user, and otherwise the stored instant.
     */
    override suspend fun lastViewedAt(userId: String?): Instant? {
        val lastViewed = lastViewedBtoBannerDao.findLastViewed(userId ?: "")
        return lastViewed?.lastViewedAt
    }
}
