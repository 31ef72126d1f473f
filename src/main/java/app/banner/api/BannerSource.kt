package app.banner.api

import java.io.Serializable

/**
 * Banner data operations; every call suspends, so callers must run them inside a coroutine.
 */
interface BannerSource {
    suspend fun loadBannersForScreen(tabId: String?, screenName: String): Any
    suspend fun fetchBannerTabs(screenName:String?): Any
    suspend fun fetchBannerSnapshot(bannerId: String?): Serializable
    suspend fun saveBanner(bannerId: String?): Any
    suspend fun deleteBanner(bannerId: String?): Any

}
