package belrevan

import okhttp3.Interceptor
import okhttp3.Response
import us.calrivo.belrevan.CacheType

private const val HEADER_KEY_CACHE = "WebResourceInterceptor-Key-Cache"

/** How long a page fetched under the forced mode may be served from the disk cache. */
private const val FORCED_MAX_AGE_SECONDS = 7 * 24 * 60 * 60

/**
 * The web view cache client's network interceptor: CachingWebResourceInterceptor marks html pages
 * with the cache mode's ordinal; the mark is taken off the request sent to the server, and under
 * [CacheType.FORCE] the page's answer is made storable so it can be shown offline later.
 */
class CacheNetworkInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val mode = request.header(HEADER_KEY_CACHE)?.toIntOrNull()
        val response = chain.proceed(request.newBuilder().removeHeader(HEADER_KEY_CACHE).build())
        if (mode != CacheType.FORCE.ordinal || !response.isSuccessful) return response
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=$FORCED_MAX_AGE_SECONDS")
            .build()
    }
}
