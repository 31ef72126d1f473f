package app.database.banner

import app.banner.db.BtoBannerDbEntity

public abstract interface BannerWriteDao {
    /**
     * Returns one row id per inserted entity, in input order.
     */
    public suspend abstract fun insertBanner(banners: List<BtoBannerDbEntity>): List<Long>

    public suspend abstract fun deleteBanner(userId: String): Int

    /**
     * Marks the user's banner as cached (its page is stored on the device). Returns the number of
     * rows changed; zero means no banner matched.
     */
    public suspend abstract fun updateBanner(userId: String, bannerId: String): Int

    public suspend abstract fun clearBanners(userId: String): Int

    public suspend abstract fun findBanners(userId: String, displayDate: String): List<BtoBannerDbEntity>

    /** Every stored banner of the user, whatever its display date. */
    public suspend abstract fun getBanners(userId: String): List<BtoBannerDbEntity>

    /** Stores the banners; a stored row with the same id and user is replaced. */
    public suspend abstract fun saveBanners(banners: List<BtoBannerDbEntity>)
}
