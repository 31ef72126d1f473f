package ads

import android.os.Build
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import ui.state.BaseUrlProvider
import ui.state.RequestHeaders

/**
 * Identifies the app to its own server on the ads client's calls: requests to the configured
 * server's host get the platform headers and the app's User-Agent; calls to any other host go out
 * unchanged.
 */
class AdsAuthInterceptor(
    private val httpHeaders: RequestHeaders,
    private val baseUrlProvider: BaseUrlProvider,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val serverHost = baseUrlProvider.serverConfig.baseUrl.toHttpUrlOrNull()?.host
        if (serverHost == null || request.url.host != serverHost) {
            return chain.proceed(request)
        }
        val authorized = request.newBuilder()
            .header(httpHeaders.platformHeader, "android")
            .header(httpHeaders.platformVersionHeader, Build.VERSION.RELEASE)
            // Replaced rather than added, so the default User-Agent is not sent next to it.
            .header("User-Agent", httpHeaders.userAgent)
            .build()
        return chain.proceed(authorized)
    }
}
