/*
 * Acts as AndroidView's factory. It builds a WebView that fills its parent and routes the view's
 * traffic through a WebResourceClient holding the interceptor and sendAction. It then starts the
 * first load of url with the extra headers.
 */
package auth.webview

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import app.store.StoreLambda
import belrevan.WebResourceInterceptor

class WebViewFactory(
    private val webViewRequestInterceptor: WebResourceInterceptor,
    private val url: String,
    private val headers: Map<String, String>,
    private val sendAction: StoreLambda
) : (Context) -> WebView {

    override fun invoke(context: Context): WebView {
        return WebView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The client is set before the load so that the very first navigation also goes
            // through it.
            webViewClient = WebResourceClient(
                requestInterceptor = webViewRequestInterceptor,
                sendAction = sendAction
            )
            // The headers are passed through the interceptor rather than WebView.loadUrl directly.
            webViewRequestInterceptor.loadUrlWithHeaders(
                webView = this,
                url = this@WebViewFactory.url,
                additionalHttpHeaders = headers
            )
        }
    }
}
