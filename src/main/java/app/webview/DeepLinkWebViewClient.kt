/*
 * Drives a content state from WebView page loads and routes some link clicks away from the
 * WebView. onPageStarted advances a load counter, clears the error flag and reports Loading, and
 * the error callbacks set that flag during the load. onPageFinished waits one second, then reports
 * Error or Success only if no newer load has started since. shouldOverrideUrlLoading sends
 * matching deep links to an ACTION_VIEW intent and hands support-style URLs to onUrlChange,
 * leaving all other URLs to the WebView.
 */
package app.webview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.session.Result
import us.calrivo.entity.exceptions.CommonException

class DeepLinkWebViewClient(
    val context: Context,
    val onUrlChange: (Any?) -> Any?,
    val updateContentState: (Any) -> Unit,
) : WebViewClient() {

    /**
     * Set by the error callbacks and cleared at each page start; only the delayed report in
     * onPageFinished reads it.
     */
    var pageLoadError = false

    /**
     * Counts page starts so a delayed finish report can tell whether another load has begun since
     * it was posted.
     */
    private var loadGeneration = 0

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Incrementing before the flag reset voids any finish report still pending from the
        // previous page.
        loadGeneration++
        pageLoadError = false
        updateContentState(Result.Loading)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // Compared again after the delay: a finish posted at generation 3 is dropped if a redirect
        // has already started generation 4.
        val generation = loadGeneration
        view?.postDelayed({
            // A recorded load error is reported as an error state; otherwise the page counts as loaded.
            if (generation == loadGeneration) {
                updateContentState(if (pageLoadError) Result.Error(CommonException.SomethingWentWrongException()) else Result.Success(Unit))
            }
        }, 1000)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // A null request counts as main-frame because null != false is true; subresource failures
        // are ignored.
        if (request?.isForMainFrame != false) pageLoadError = true
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: android.webkit.WebResourceResponse?
    ) {
        if (request?.isForMainFrame != false) pageLoadError = true
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: android.webkit.SslErrorHandler?,
        error: SslError?
    ) {
        // Cancelling refuses the certificate so the load stops; unlike the other errors, this
        // flags the page whatever frame failed.
        handler?.cancel()
        pageLoadError = true
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()

        return when {
            // Handle deep links (app links and Telegram links)
            request.url.scheme == "sampleapp" && request.url.host == "app" || request.url.host == "t.me" -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                        // Lets startActivity work when the given Context is not an Activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (e: Exception) {
                    Log.e("WebView", "Failed to handle deep link: $url", e)
                }
                // Returns true even when starting the activity failed, so the WebView never loads
                // these links itself.
                true
            }

            // Handle support links
            url.contains("/support") || url.contains("files") || request.url.host == "static.sampleapp.example" -> {
                // The WebView stays on its page; the callback decides where the URL goes.
                onUrlChange(url)
                true
            }

            // Let WebView handle all other URLs naturally
            else -> false
        }
    }


}
