package us.calrivo.webview.ui

import android.webkit.WebView

/**
 * Loads [url] into [webView] again, as the web screen's retry does after a failed load.
 */
fun loadUrl(webView: WebView, url: String) {
    webView.loadUrl(url)
}
