/*
 * Serves as the AndroidView update step for a banner WebView. p1 must be a WebView, or the cast
 * throws.
 */
package app.banner

import android.webkit.WebView
import banner.model.BtoBanner
import belrevan.WebResourceInterceptor
import androidx.compose.runtime.MutableState

class WebViewInitializer(
    val banner: BtoBanner,
    val webViewRequestInterceptor: WebResourceInterceptor,
    val headers: Map<String, String>,
    val bannerIdState: MutableState<String>,

    ) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val webView = p1 as WebView
        // This is set before the load starts, so the stored id is current even when the load call
        // throws.
        bannerIdState.value = banner.id

        webViewRequestInterceptor
            .loadUrlWithHeaders(
                webView = webView,
                url = banner.url,
                additionalHttpHeaders = headers
            )
    }
}
