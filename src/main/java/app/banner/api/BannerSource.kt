package app.banner.api

import banner.model.BtoBanner

/**
 * Banner data operations; every call suspends, so callers must run them inside a coroutine.
 */
interface BannerSource {
    /** Marks the user's banner as cached. */
    suspend fun updateBanner(userId: String?, bannerId: String)
    /** Fetches the user's banners from the server and merges them into the stored ones. */
    suspend fun fetchBannerTabs(userId: String?)
    /** The user's stored banners still to show that are not cached yet. */
    suspend fun fetchBannerSnapshot(userId: String?): List<BtoBanner>
    /** True when the user has no stored banner dated today or later. */
    suspend fun hasNoValidBanner(userId: String?): Boolean
    /** The user's cached banner dated today, if any. */
    suspend fun getEligibleBanner(userId: String?): BtoBanner?

}
