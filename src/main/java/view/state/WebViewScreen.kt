/*
 * A Composable that chooses what to show from the delay-filtered loading status: a Lottie loader
 * while loading, the web view content with the banner URL and state headers on success, and
 * nothing on error.
 */
package view.state

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.animation.delay.delayFilter
import app.banner2.BtoViewState
import banner.model.ViewBannerInfo
import app.session.Result
import app.store.StoreLambda
import app.ui.progress.LottieLoader
import auth.webview.BtoViewContentElement as WebViewContent
import belrevan.WebResourceInterceptor

@Composable
fun WebViewScreen(
        state: BtoViewState,
        webViewRequestInterceptor: WebResourceInterceptor,
        sendAction: StoreLambda
) {
    // The JVM does not check the type argument in this cast at run time, so a wrong content type
    // fails only when productResult.content is read.
    when (val productResult = delayFilter(state.loadingStatus) as Result<ViewBannerInfo>) {
        is Result.Error -> Unit
        is Result.Loading -> LottieLoader(Modifier.fillMaxWidth())
        is Result.Success -> {

            WebViewContent(
                    sendAction = sendAction,
                    url = productResult.content.url,
                    webViewRequestInterceptor = webViewRequestInterceptor,
                    headers = state.headers
            )
        }
    }
}
