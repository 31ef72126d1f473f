package auth.webview

import android.webkit.WebView
import belrevan.WebResourceInterceptor

/**
 * Used as the AndroidView update block; it reloads the url with headers every time the update
 * runs.
 */
class WebViewUpdater(
    private val webViewRequestInterceptor: WebResourceInterceptor,
    private val url: String,
    private val headers: Map<String, String>
) : (WebView) -> Unit {

    override fun invoke(webView: WebView) {
        webViewRequestInterceptor.loadUrlWithHeaders(
            webView = webView,
            url = url,
            additionalHttpHeaders = headers
        )
    }
}
