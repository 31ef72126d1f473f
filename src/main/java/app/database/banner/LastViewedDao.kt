/*
 * Declares suspend lookup and save of a last-viewed banner entity.
 */
package app.database.banner

import app.banner.db.LastViewedBannerEntity

public abstract interface LastViewedDao {
    public suspend abstract fun findLastViewed(banerId: String): LastViewedBannerEntity?

    public suspend abstract fun saveLastViewed(entity: LastViewedBannerEntity): Long
}
