/*
 * Draws the state's cached banner using the given client, interceptor and the state's headers, and
 * draws nothing when bannerToCache is null.
 */
package app.ui.screens

import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import app.banner.renderBanner
import dalnolor.DalnoLorState
import belrevan.WebResourceInterceptor

@Composable
fun WebViewScreen(state: DalnoLorState, client: WebViewClient, webViewRequestInterceptor: WebResourceInterceptor) {
    state.bannerToCache?.let {
        renderBanner(it, client, webViewRequestInterceptor, state.headers)
    }
}
