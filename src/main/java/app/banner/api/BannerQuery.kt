package app.banner.api

/**
 * sortKey may return null, so callers must handle null keys when sorting.
 */
interface BannerQuery {
    suspend fun queryBanner(screenName: String, tabId: String?): Any
    suspend fun sortKey(key:String?):Comparable<*>?
}
