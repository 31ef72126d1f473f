/*
 * Serves WebView resource requests that have cacheable extensions through OkHttp, so its cache can
 * answer them, and hands the result back as a WebResourceResponse. Each eligible request is
 * rebuilt with the WebView's headers and forced to the cache when networkConnectionStatusObserver
 * is not running. It is then executed synchronously and converted with its status, reason phrase
 * and merged headers. Returning null for ineligible URLs, failures or unusable responses lets the
 * WebView load the resource itself.
 */
package belrevan

import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.files.extractExtension
import app.logging.Logger2
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.File
import java.io.IOException
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timer.TimerState
import us.calrivo.belrevan.CacheType

/**
 * HTML requests carry the ordinal of cacheType under this header name.
 */
private const val HEADER_KEY_CACHE = "WebResourceInterceptor-Key-Cache"

internal class CachingWebResourceInterceptor(
    cacheFile: File,
    private val okHttpClient: OkHttpClient,
    private val networkConnectionStatusObserver: TimerState,
    private val errorLog: Logger2,
) : WebResourceInterceptor {

    private val cacheType: CacheType = CacheType.FORCE

    private val cacheableExtensions: HashSet<String> = hashSetOf(
        "html",
        "htm",
        "js",
        "ico",
        "css",
        "png",
        "jpg",
        "jpeg",
        "gif",
        "bmp",
        "ttf",
        "woff",
        "woff2",
        "otf",
        "eot",
        "svg",
        "xml",
        "swf",
        "txt",
        "text",
        "conf",
        "webp",
    )


    override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        val webResourceHeaders = request.requestHeaders

        // cacheType is fixed at FORCE, so this branch runs on every call.
        if (cacheType != CacheType.NORMAL) {
            // Only http and https URLs qualify; a data: or file: URL gets an empty extension and
            // is not intercepted. An extension of "PNG " still matches after lowercasing and
            // trimming.
            val extension =
                if (url.isNullOrEmpty() || !url.startsWith("http")) "" else url.extractExtension()

            val shouldCache = extension.isNotEmpty()
                    && cacheableExtensions.contains(extension.lowercase().trim())

            if (shouldCache) {
                try {
                    val requestBuilder = Request.Builder().url(url)

                    // forced offline caching
                    if (url.extractExtension().lowercase().contains("html")
                        || url.extractExtension().lowercase().contains("htm")
                    ) {
                        webResourceHeaders[HEADER_KEY_CACHE] = cacheType.ordinal.toString()
                    }

                    if (webResourceHeaders != null) {
                        for ((key, value) in webResourceHeaders) {
                            requestBuilder.addHeader(key, value)
                        }
                    }

                    // FORCE_CACHE makes OkHttp answer from its cache only and return a 504 when
                    // nothing is cached, which the check below handles.
                    if (!networkConnectionStatusObserver.isRunning()) {
                        requestBuilder.cacheControl(CacheControl.FORCE_CACHE)
                    }

                    val httpRequest = requestBuilder.build()
                    val call = okHttpClient.newCall(httpRequest)

                    // Runs the call synchronously on the calling thread and records it for
                    // performance monitoring.
                    val response: Response = FirebasePerfOkHttpClient.execute(call)

                    if (response.cacheResponse != null) {
                        errorLog.log("from cache: $url")
                    } else {
                        errorLog.log("from server: $url")
                    }

                    val mime: String? = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(url.extractExtension())
                    val encoding: String = ""
                    val responseBody = response.body!!

                    val stream=responseBody.byteStream()

                    // The body stream goes to the WebView unread; only the early-return paths
                    // below close the response themselves.
                    val webResourceResponse = WebResourceResponse(mime, encoding, stream)
                    if (response.code == 504) {  // no cached copy is available while offline
                        val isOnline = networkConnectionStatusObserver.isRunning()

                        if (!isOnline) {
                            response.close()
                            return null
                        }
                    }
                    // setStatusCodeAndReasonPhrase rejects an empty reason phrase and 3xx codes. A
                    // 301, for example, throws, so the response is closed and the WebView fetches
                    // the URL itself.
                    val responseMessage = if (response.message.isNotEmpty()) response.message else "OK"
                    try {
                        webResourceResponse.setStatusCodeAndReasonPhrase(
                            response.code, responseMessage
                        )
                    } catch (e: Exception) {
                        response.close()
                        return null
                    }
                    val headers: MutableMap<String, String> = LinkedHashMap()
                    for ((headerName, headerValues) in response.headers.toMultimap()) {
                        // Repeated headers are merged into one value joined with ",". For example,
                        // two Set-Cookie values a and b become "a,b".
                        val joinedValue = headerValues.joinToString(",")
                        headers[headerName] = joinedValue
                    }
                    webResourceResponse.responseHeaders = headers
                    return webResourceResponse
                } catch (e: IOException) {
                    errorLog.logException(e)
                }
            }
        }
        return null
    }

    @Suppress("DEPRECATION")
    override fun loadUrlWithHeaders(webView: WebView, url: String, additionalHttpHeaders: Map<String, String>) {
        // URLs that fail isValidUrl are dropped without loading anything or reporting it.
        val valid = URLUtil.isValidUrl(url)
        if (valid) {
            webView.loadUrl(url, additionalHttpHeaders)
        }
    }
}
