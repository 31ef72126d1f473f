package auth.webview

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.banner2.RedirectUrl
import app.store.StoreLambda
import belrevan.WebResourceInterceptor

/**
 * Client of the banner web view: every resource request goes through [requestInterceptor] (null
 * lets the web view load it itself), and a link the page navigates to is not loaded in place but
 * sent to the store as [RedirectUrl], which decides whether it closes the banner or opens outside.
 */
class WebResourceClient(
    private val requestInterceptor: WebResourceInterceptor,
    private val sendAction: StoreLambda,
) : WebViewClient() {

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        requestInterceptor.shouldInterceptRequest(request)

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        sendAction(RedirectUrl(request.url.toString()))
        return true
    }
}
