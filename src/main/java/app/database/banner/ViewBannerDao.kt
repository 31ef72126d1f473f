package app.database.banner

import app.banner.db.ViewBannerEntity

public abstract interface ViewBannerDao {
    public suspend abstract fun saveViewBanner(entity: ViewBannerEntity): Long

    /**
     * Returns null when no row exists for the user.
     */
    public suspend abstract fun find(userId: String): ViewBannerEntity?

    /** Every stored view of the user that is not reported yet; empty when there is none. */
    public suspend abstract fun findViewBanner(userId: String): List<ViewBannerEntity>

    public suspend abstract fun markViewed(userId: String, viewIds: List<String>): Int
}
