package belrevan

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * Intercepts resource requests of a [WebView] and loads URLs with additional headers.
 */
public interface WebResourceInterceptor {
    /**
     * Returns null to let the WebView load the request itself.
     */
    public fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse?

    public fun loadUrlWithHeaders(webView: WebView, url: String, additionalHttpHeaders: Map<String, String>)

}
