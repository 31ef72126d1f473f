package app.banner.api

/**
 * lastViewedAt returns null when no view is recorded, so callers must handle null.
 */
interface BannerQuery {
    suspend fun saveLastViewed(bannerId: String, userId: String?): Any
    suspend fun lastViewedAt(userId:String?):Comparable<*>?
}
