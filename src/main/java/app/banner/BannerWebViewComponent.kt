/*
 * Shows a banner's page in a white box that holds one full-size WebView. The factory creates the
 * WebView once with the given client. The update step, a WebViewInitializer, stores the banner id
 * in bannerIdState and loads banner.url with the extra headers through the interceptor. Both are
 * remembered, so only a new client gives a new factory, and only a new banner, interceptor or
 * headers map gives a new update. RecomposeLogger calls log recompositions of the AndroidView and
 * the Box.
 */
package app.banner

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.viewinterop.AndroidView
import banner.model.BtoBanner
import recompose.RecomposeLogger
import belrevan.WebResourceInterceptor

@Composable
fun renderBanner(
    banner: BtoBanner,
    client: WebViewClient,
    webViewRequestInterceptor: WebResourceInterceptor,
    headers: Map<String, String>
) {
    // remember has no key, so this state keeps its first id across recompositions, and only
    // WebViewInitializer writes the current banner's id into it.
    val bannerIdState = remember { mutableStateOf(banner.id) }
    Box(modifier = Modifier.background(Color.White, RectangleShape)) {
        // The factory builds a full-size WebView wired to client (app.banner.CallbackLambda case 0, which
        // stays out of the build: its other cases need classes that exist nowhere).
        val factory: (Context) -> WebView = remember(client) {
            { context -> WebView(context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1); webViewClient = client } }
        }
        // A new instance is built only when one of these three keys changes; AndroidView then runs
        // it against the WebView it already has, which loads the new URL.
        val update = remember(banner, webViewRequestInterceptor, headers) {
            WebViewInitializer(banner, webViewRequestInterceptor, headers, bannerIdState)
        }
        AndroidView(
            factory = factory,
            modifier = Modifier.fillMaxSize(),
            update = update
        )
        RecomposeLogger(
            "DalnoLorContentElement.kt:DalnoLorContentElement:AndroidView",
            mapOf("factory" to factory, "update" to update)
        )
    }
    // Logs recompositions of the outer Box; the call inside the Box also passes factory and
    // update.
    RecomposeLogger("DalnoLorContentElement.kt:DalnoLorContentElement:Box", emptyMap())
}
