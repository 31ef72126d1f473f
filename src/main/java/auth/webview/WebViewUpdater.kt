package auth.webview

import android.webkit.WebView
import belrevan.WebResourceInterceptor

/**
 * Used as the AndroidView update block; it loads the url with headers unless the view is on it
 * already, as it is right after the factory's first load.
 */
class WebViewUpdater(
    private val webViewRequestInterceptor: WebResourceInterceptor,
    private val url: String,
    private val headers: Map<String, String>
) : (WebView) -> Unit {

    override fun invoke(webView: WebView) {
        if (webView.url == url) return
        webViewRequestInterceptor.loadUrlWithHeaders(
            webView = webView,
            url = url,
            additionalHttpHeaders = headers
        )
    }
}
