/*
 * Hosts a full-size WebView in Compose and swallows system back presses while it is shown. A
 * remembered WebViewFactory creates the view and makes its first load. A remembered WebViewUpdater
 * runs on recomposition and reloads only when the view's url differs from url.
 */
package auth.webview

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.store.StoreLambda
import belrevan.WebResourceInterceptor

@Composable
fun BtoViewContentElement(
    sendAction: StoreLambda,
    url: String,
    webViewRequestInterceptor: WebResourceInterceptor,
    headers: Map<String, String>
) {
    // The empty handler consumes back presses, so back neither leaves this screen nor steps back
    // in the page history.
    BackHandler {}
    // AndroidView calls the factory only when it creates the view, so a new factory after a key
    // change does not rebuild an existing WebView.
    val factory = remember(sendAction, url, webViewRequestInterceptor, headers) {
        WebViewFactory(
            webViewRequestInterceptor = webViewRequestInterceptor,
            url = url,
            headers = headers,
            sendAction = sendAction
        )
    }
    // sendAction is not a key because the updater does not use it.
    val updater = remember(url, webViewRequestInterceptor, headers) {
        WebViewUpdater(
            webViewRequestInterceptor = webViewRequestInterceptor,
            url = url,
            headers = headers
        )
    }
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = factory,
        update = updater
    )
}
